/*
 * Binds the class-list view, the pull-to-refresh layout and three toolbar status icons to fields
 * of the activity, and clears those fields on unbind. bind runs the base binder first, then finds
 * each view by id and casts it into its field; unbind does the same in reverse after the base
 * unbind.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class TeacherClassRoomActivity$$ViewBinder<T extends TeacherClassRoomActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and its description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.rl_teacherclassRoom, "field 'teacherClassRoom'");
    target.teacherClassRoom = finder.castView(view, R.id.rl_teacherclassRoom, "field 'teacherClassRoom'");
    view = finder.findRequiredView(source, R.id.swipe_layout_teacherclassroom, "field 'swipeTeacherClassRoom'");
    target.swipeTeacherClassRoom = finder.castView(view, R.id.swipe_layout_teacherclassroom, "field 'swipeTeacherClassRoom'");
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // The network icon also gets a debounced click handler, so repeated quick taps do not stack up
    // calls to setNetBad.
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

    // Once these are null, the activity's null checks skip the views, so callbacks that run after
    // unbind do nothing.
    target.teacherClassRoom = null;
    target.swipeTeacherClassRoom = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
