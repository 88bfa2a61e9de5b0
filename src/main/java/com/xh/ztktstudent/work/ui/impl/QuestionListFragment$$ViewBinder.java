/*
 * Looks up the required RecyclerView by id, casts it into the fragment's questList field, and
 * nulls that field on unbind so the old view is not kept alive.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class QuestionListFragment$$ViewBinder<T extends QuestionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.questList, "field 'questList'");
    target.questList = finder.castView(view, R.id.questList, "field 'questList'");
  }

  @Override public void unbind(T target) {
    target.questList = null;
  }
}
