/*
 * Binds SubmitDialog's six text views by resource id from the dialog's content, and sends clicks
 * on the back and submit views to the dialog's methods of the same names. unbind sets those six
 * fields back to null. findRequiredView fails when an id is not in the content, so the dialog's
 * layout must hold all six views.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

public class SubmitDialog$$ViewBinder<T extends com.xh.common.widget.SubmitDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * SubmitDialog.onCreate reaches this through ButterKnife.bind(this), after setContentView, so
   * the dialog itself is the source searched for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from com.xh.view.R while the other five come from com.xh.aklestu.R,
    // matching the annotations on the dialog's fields.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.task, "field 'task'");
    target.task = finder.castView(view, com.xh.aklestu.R.id.task, "field 'task'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.room, "field 'room'");
    target.room = finder.castView(view, com.xh.aklestu.R.id.room, "field 'room'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.course, "field 'coursetitle'");
    target.coursetitle = finder.castView(view, com.xh.aklestu.R.id.course, "field 'coursetitle'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, com.xh.aklestu.R.id.back, "field 'back'");
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, com.xh.aklestu.R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Clearing the fields drops the dialog's references to the views; any use of them after unbind
   * meets null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.task = null;
    target.room = null;
    target.coursetitle = null;
    target.back = null;
    target.submit = null;
  }
}
