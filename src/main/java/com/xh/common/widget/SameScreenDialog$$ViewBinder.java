/*
 * Binds SameScreenDialog's title and tchName fields and routes clicks on the submit and back views
 * to their methods. The title id comes from com.xh.view.R and the others from com.xh.aklestu.R. A
 * missing view makes ButterKnife throw.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

public class SameScreenDialog$$ViewBinder<T extends SameScreenDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.tch_name, "field 'tchName'");
    target.tchName = finder.castView(view, com.xh.aklestu.R.id.tch_name, "field 'tchName'");
    // This view has no field, so only its debounced listener is set. The same applies to the back
    // view below.
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, com.xh.aklestu.R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the two fields are cleared. The submit and back listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.tchName = null;
  }
}
