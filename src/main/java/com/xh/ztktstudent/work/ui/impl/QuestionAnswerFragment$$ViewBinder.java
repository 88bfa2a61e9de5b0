/*
 * ButterKnife binding for QuestionAnswerFragment. bind finds the recycler view by its resource id
 * in the source, casts it and stores it in the target's field, and unbind sets that field back to
 * null. The field therefore has to stay non-private, and its type must match the view in the
 * layout.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.ztktstudent.R;

public class QuestionAnswerFragment$$ViewBinder<T extends QuestionAnswerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no view with that id, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.objective_question_answer_recycle_view, "field 'objectiveQuestionAnswerRecycleView'");
    target.objectiveQuestionAnswerRecycleView = finder.castView(view, R.id.objective_question_answer_recycle_view, "field 'objectiveQuestionAnswerRecycleView'");
  }

  @Override
  public void unbind(T target) {
    target.objectiveQuestionAnswerRecycleView = null;
  }
}
