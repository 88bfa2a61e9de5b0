/*
 * Connects WorkObjectiveFragment's three view fields to the views with matching ids inside the
 * given source, and clears them again on unbind.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

/**
 * Binds the topic list, the answer editor and the class answers list by id.
 */
public class WorkObjectiveFragment$$ViewBinder<T extends WorkObjectiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the field in its message, so the
    // fragment's layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.obj_topic_list, "field 'objTopicList'");
    target.objTopicList = finder.castView(view, R.id.obj_topic_list, "field 'objTopicList'");
    view = finder.findRequiredView(source, R.id.obj_answer_editor, "field 'objAnswerEditor'");
    target.objAnswerEditor = finder.castView(view, R.id.obj_answer_editor, "field 'objAnswerEditor'");
    view = finder.findRequiredView(source, R.id.obj_answer_list, "field 'objAnswerList'");
    target.objAnswerList = finder.castView(view, R.id.obj_answer_list, "field 'objAnswerList'");
  }

  /**
   * After unbind the fields are null, so fragment code that runs later must check them, as onPause
   * does for the editor.
   */
  @Override public void unbind(T target) {
    target.objTopicList = null;
    target.objAnswerEditor = null;
    target.objAnswerList = null;
  }
}
