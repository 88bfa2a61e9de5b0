/*
 * Reads and upserts local student rows whose row id is set equal to the student id. getStudent
 * never returns null: on a miss it hands back a new, unsaved StuList holding only that student id.
 */
package com.xh.common.db;

import com.xh.common.db.entity.StuList;
import com.zalnerex.greendao.StuListDao;
import com.zaze.aarrepo.utils.StringUtil;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class StuListDaoFunction extends BaseFunction<StuList, Long>{

    public StuListDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }


    public StuList getStudent(int stdId) {
        // Matches the Id column, which saveStudentList fills with the student id, so the two stay
        // aligned.
        List<StuList> entities = queryBuilder().where(StuListDao.Properties.Id.eq(stdId)).list();
        StuList stuList;
        if (!entities.isEmpty()) {
            stuList = entities.get(0);
        } else {
            stuList = new StuList();
            stuList.setStdId(stdId);
        }
        return stuList;
    }

    public void saveStudentList(List<StuList> studentList) {
        if (studentList == null || studentList.isEmpty()) {
            return;
        }
        for (StuList stuList : studentList) {
            int stdId = stuList.getStdId();
            // A zero student id falls back to the parsed user id. For example, stdId 0 with
            // IUserId "15" stores the row under 15.
            if (stdId == 0) {
                stdId = StringUtil.parseInt(stuList.getIUserId());
            }

            StuList student = getStudent(stdId);
            if (student == null) {
                student = new StuList();
            }
            student.setId((long) stdId);
            student.setStdId(stdId);
            student.setGroupidList(stuList.getGroupidList());
            student.setIUserId(stuList.getIUserId());
            student.setISchoolId(stuList.getISchoolId());
            student.setSGrade(stuList.getSGrade());
            student.setSSchoolName(stuList.getSSchoolName());
            student.setSUserName(stuList.getSUserName());
            // The stored row, or a new one, takes the incoming fields and is written back through
            // insertOrUpdate.
            insertOrUpdate(student);
        }
    }
}
