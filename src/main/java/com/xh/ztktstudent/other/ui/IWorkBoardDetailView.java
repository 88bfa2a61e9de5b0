/*
 * Getters the view supplies (student, question and course ids) together with display callbacks for
 * a title and content text.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IWorkBoardDetailView extends IBaseView {
    int getStudentId();
    String getQuestionId();
    void showWorkBoardContent(String titleName, String workBoardDetailBeanResult);
    String getCourseId();
    void showTitle(String title);
}
