/*
 * Loads one student's stored work board from the local database, keyed by course, question and
 * student ids taken from the view. It then shows the board's URL and strokes, with the student's
 * name as the title.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.other.presenter.IWorkBoardDetailPresenter;
import com.xh.ztktstudent.other.ui.IWorkBoardDetailView;

public class WorkBoardDetailPresenter extends XhBasePresenter<IWorkBoardDetailView> implements IWorkBoardDetailPresenter {

    @Override
    public void getWorkBoardDetail() {
        // Without an attached view there are no ids to query with, so nothing is loaded.
        if(null == mView){
            return;
        }
        // 获取作答板详情
        WorkBoard workBoard = DbUtil.getWorkBoardFunction().getWorkBoard(mView.getCourseId(), mView.getQuestionId(), mView.getStudentId());
        mView.showWorkBoardContent(workBoard.getUrl(), workBoard.getStroke());
        mView.showTitle(workBoard.getStudentName());
    }
}
