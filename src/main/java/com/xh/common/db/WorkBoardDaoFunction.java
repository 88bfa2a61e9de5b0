package com.xh.common.db;

import com.xh.common.db.entity.WorkBoard;
import com.zalnerex.greendao.WorkBoardDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class WorkBoardDaoFunction extends BaseFunction<WorkBoard, Long>{
    public WorkBoardDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }

    /**
     * Matches course, question and student together. Never returns null. With no match, it returns
     * a new unsaved board holding those three values. With several matches, the first is used.
     * The student's name, which the table doesn't keep, comes from the local student table.
     */
    public WorkBoard getWorkBoard(String course, String questionId, int iUserId) {
        List<WorkBoard> workBoards = queryBuilder().where(WorkBoardDao.Properties.CourseId.eq(course),
                WorkBoardDao.Properties.QuestionId.eq(questionId),
                WorkBoardDao.Properties.StudentId.eq(iUserId)).list();

        WorkBoard workBoard;
        if (!workBoards.isEmpty()) {
            workBoard = workBoards.get(0);
        } else {
            workBoard = new WorkBoard();
            workBoard.setCourseId(course);
            workBoard.setQuestionId(questionId);
            workBoard.setStudentId(iUserId);
        }
        workBoard.setStudentName(DbUtil.getStuListService().getStudent(iUserId).getSUserName());
        return workBoard;
    }

    /**
     * Returns boards for every student on this course and question. The list is empty when none
     * exist.
     */
    public List<WorkBoard> getWorkBoardList(String course, String questionId) {
        return queryBuilder().where(WorkBoardDao.Properties.CourseId.eq(course), WorkBoardDao.Properties.QuestionId.eq(questionId)).list();
    }
}
