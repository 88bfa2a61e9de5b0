/*
 * Single contract for fragments that redraw themselves from a given Question.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.ztktstudent.bean.daobean.Question;

/**
 * 所有QuestionFragment接口
 * 包含了作业界面切换和图片显示页面
 */
public interface IQuestionFragment {

    public void update(Question question);
}
