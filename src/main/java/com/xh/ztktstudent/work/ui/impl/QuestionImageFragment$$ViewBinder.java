/*
 * Fills the fragment's pager and dot indicator fields from its view hierarchy, and clears them
 * again on unbind. bind throws if either id is missing, and the quoted field names appear in that
 * error.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.xh.common.widget.EmoDotView;
import com.xh.ztktstudent.R;

public class QuestionImageFragment$$ViewBinder<T extends QuestionImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.ed_indicator, "field 'edIndicator'");
    target.edIndicator = finder.castView(view, R.id.ed_indicator, "field 'edIndicator'");
  }

  /**
   * Dropping both references lets the old views be collected once the view hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.edIndicator = null;
  }
}
