/*
 * Looks up the submit button and the commit-count label in the source by resource id and puts them
 * in a WorkToolBarSimpleFragment's fields. unbind sets both fields back to null.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class WorkToolBarSimpleFragment$$ViewBinder<T extends WorkToolBarSimpleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.btn_submitWork, "field 'btnSubmitWork'");
    target.btnSubmitWork = finder.castView(view, R.id.btn_submitWork, "field 'btnSubmitWork'");
    view = finder.findRequiredView(source, R.id.text_commitTimes, "field 'textCommitTimes'");
    target.textCommitTimes = finder.castView(view, R.id.text_commitTimes, "field 'textCommitTimes'");
  }

  @Override public void unbind(T target) {
    target.btnSubmitWork = null;
    target.textCommitTimes = null;
  }
}
