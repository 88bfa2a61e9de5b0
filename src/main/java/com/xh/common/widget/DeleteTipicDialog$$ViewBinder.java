/*
 * Wires DeleteTipicDialog's four TextView fields and its two buttons to views found in the given
 * source, and clears the fields again on unbind. Each id is looked up as a required view, so a
 * layout missing any of them fails at bind time rather than on later use.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

public class DeleteTipicDialog$$ViewBinder<T extends DeleteTipicDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.task, "field 'task'");
    target.task = finder.castView(view, com.xh.aklestu.R.id.task, "field 'task'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.room, "field 'room'");
    target.room = finder.castView(view, com.xh.aklestu.R.id.room, "field 'room'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.course, "field 'coursetitle'");
    target.coursetitle = finder.castView(view, com.xh.aklestu.R.id.course, "field 'coursetitle'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.submit, "method 'submit'");
    // Clicks on the submit view pass through DebouncingOnClickListener before reaching
    // target.submit(), so rapid repeat taps are collapsed; back is handled the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.task = null;
    target.room = null;
    target.coursetitle = null;
  }
}
