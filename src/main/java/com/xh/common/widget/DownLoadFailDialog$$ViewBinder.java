/*
 * Binds DownLoadFailDialog's retry TextView and sends its clicks, debounced, to setRedodownload;
 * unbind drops the field reference but leaves the listener on the view.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.aklestu.R;

public class DownLoadFailDialog$$ViewBinder<T extends DownLoadFailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding fails at once if the layout lacks redo_download.
    view = finder.findRequiredView(source, R.id.redo_download, "field 'redodownload' and method 'setRedodownload'");
    target.redodownload = finder.castView(view, R.id.redo_download, "field 'redodownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setRedodownload();
      }
    });
  }

  @Override public void unbind(T target) {
    target.redodownload = null;
  }
}
