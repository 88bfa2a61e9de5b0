/*
 * Copies the two annotated views of SameVisionActivity out of the inflated layout into its fields,
 * and sets them back to null on unbind.
 */
package com.xh.ztktstudent.classroom.ui.impl;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;
import com.zhitongyunle.xh_handwriting.HandWritingView;

public class SameVisionActivity$$ViewBinder<T extends SameVisionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so every layout
    // the activity uses must contain both views.
    view = finder.findRequiredView(source, R.id.handView, "field 'handView'");
    target.handView = finder.castView(view, R.id.handView, "field 'handView'");
    view = finder.findRequiredView(source, R.id.webview_ppt, "field 'webViewPPT'");
    target.webViewPPT = finder.castView(view, R.id.webview_ppt, "field 'webViewPPT'");
  }

  @Override
  public void unbind(T target) {
    target.handView = null;
    target.webViewPPT = null;
  }
}
