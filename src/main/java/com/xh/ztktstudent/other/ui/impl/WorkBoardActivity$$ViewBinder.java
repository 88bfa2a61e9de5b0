/*
 * Binds the work-board list and three toolbar status icons into the activity, and clears them on
 * unbind. bind runs the base binder first, then finds and casts each required view by id; unbind
 * nulls the same fields after the base unbind.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class WorkBoardActivity$$ViewBinder<T extends WorkBoardActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.work_board_recycle_view, "field 'workBoardRecycleView'");
    target.workBoardRecycleView = finder.castView(view, R.id.work_board_recycle_view, "field 'workBoardRecycleView'");
    // The network icon gets both its field and a debounced click handler that calls setNetBad.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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

    // Cleared fields let the activity's null checks ignore the views after unbind.
    target.workBoardRecycleView = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
