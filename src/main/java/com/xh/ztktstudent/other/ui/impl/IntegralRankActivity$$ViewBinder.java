/*
 * Binds IntegralRankActivity's five view fields to their layout views once the base activity's
 * views are bound, and wires clicks on the network-loss icon to setNetBad through a debouncing
 * listener. unbind undoes this in the same order: base fields first, then these fields are set to
 * null.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class IntegralRankActivity$$ViewBinder<T extends IntegralRankActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited views are in place before this screen's own
    // views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // inflated layout, so each id must exist in activity_integral_rank.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    // One lookup serves both the netBad field and its click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so setNetBad does not open its dialog twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swiplayout'");
    target.swiplayout = finder.castView(view, R.id.swipe_layout, "field 'swiplayout'");
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields lets the activity's views be released. Code that runs after unbind, such
    // as delayed runnables, must check them for null.
    target.recyclerView = null;
    target.netBad = null;
    target.swiplayout = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
