/*
 * Connects QuestionImageActivity's annotated fields to views in its layout after the base binder
 * has run, and wires the network badge click to setNetBad; unbind clears the same fields.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class QuestionImageActivity$$ViewBinder<T extends QuestionImageActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when an id is absent, so each of these views must exist in the
    // activity's layout.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.ed_indicator, "field 'edIndicator'");
    target.edIndicator = finder.castView(view, R.id.ed_indicator, "field 'edIndicator'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The click is forwarded through doClick, which calls setNetBad on the bound activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    view = finder.findRequiredView(source, R.id.bt_rotate_left, "field 'btnRotateLeft'");
    target.btnRotateLeft = finder.castView(view, R.id.bt_rotate_left, "field 'btnRotateLeft'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, then the six fields that bind assigned.
    super.unbind(target);

    target.pager = null;
    target.edIndicator = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
    target.btnRotateLeft = null;
  }
}
