/*
 * Binds the views of MainActivity from the layout into its fields, and wires a click on the
 * network-bad icon to setNetBad. unbind clears the same six fields. Both methods call the parent
 * binder first, so the fields MainActivity inherits are handled there before the fields declared
 * in MainActivity itself.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent from the inflated
    // layout, so each of these ids must exist in activity_main.
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mSwipeMenuRecyclerView'");
    target.mSwipeMenuRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mSwipeMenuRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps opens
    // the network dialog once.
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

    // Unbinding clears every view field so the activity holds no view references after its views
    // are torn down.
    target.layoutSearch = null;
    target.mSwipeMenuRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
