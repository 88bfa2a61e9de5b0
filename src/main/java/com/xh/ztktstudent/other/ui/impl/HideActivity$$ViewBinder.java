/*
 * Binds HideActivity's four view fields to their layout ids and sends clicks on the netBad icon to
 * setNetBad; unbind clears the same fields. super.bind and super.unbind run first, so
 * BaseWsActivity's binder is applied in both directions before these fields.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class HideActivity$$ViewBinder<T extends HideActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerHide, "field 'recyclerHide'");
    target.recyclerHide = finder.castView(view, R.id.recyclerHide, "field 'recyclerHide'");
    // findRequiredView fails when the id is missing from the layout; the click listener is a
    // DebouncingOnClickListener, which drops repeated clicks fired in quick succession.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after unbinding stops the activity from keeping references to the
    // released views.
    target.recyclerHide = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
