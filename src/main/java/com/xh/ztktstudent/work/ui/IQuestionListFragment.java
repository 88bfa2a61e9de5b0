/*
 * List contract for questions: replace the whole list, refresh submit states, and mark one entry
 * checked by its order index.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.ztktstudent.bean.daobean.Question;

import java.util.List;

/**
 * 题目列表IQuestionListFragment
 */
public interface IQuestionListFragment {

    void updateQuestionList(List<Question> mData);

    //更新题目提交状态
    void updateQuestionState();

    void updateQuestionChecked(int questionCurrentOrderIndex);
}
