/*
 * The view supplies course and question ids and offers display hooks: a toast, full-screen
 * progress shown and hidden, a WorkBoard list and a title.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.common.db.entity.WorkBoard;

import java.util.List;

public interface IWorkBoardView extends IMyBaseView {
    String getCourseId();
    String getQuestionId();
    void showToastInfo(String tip);
    void showFullProgress(String title, String msg);
    void hideFullProgress();
    void showWorkBoardList(List<WorkBoard> workBoards);
    void showTitle(String title);


}
