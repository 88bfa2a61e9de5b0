/*
 * Presenter contract for listing work boards and starting a stroke download that returns an int.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkBoardPresenter extends IBasePresenter {
    void getWorkBoardList();

    int downloadStroke(WorkBoard workBoard);
}
