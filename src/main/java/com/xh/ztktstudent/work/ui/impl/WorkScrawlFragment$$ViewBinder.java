/*
 * Wires three views from the fragment's layout into its fields. bind looks up each id through the
 * ButterKnife finder and casts it to the field's type. unbind sets the same three fields back to
 * null so the views are not held after unbinding.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.xh.common.widget.ScrollViewExt;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.ztktstudent.R;

public class WorkScrawlFragment$$ViewBinder<T extends WorkScrawlFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error that a required lookup raises when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.imagePager, "field 'pager'");
    target.pager = finder.castView(view, R.id.imagePager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.handWritingCont1, "field 'handWritingCont1'");
    target.handWritingCont1 = finder.castView(view, R.id.handWritingCont1, "field 'handWritingCont1'");
  }

  @Override public void unbind(T target) {
    target.scrollView = null;
    target.pager = null;
    target.handWritingCont1 = null;
  }
}
