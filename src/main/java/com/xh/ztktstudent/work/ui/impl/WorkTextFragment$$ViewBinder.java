/*
 * Looks up the text editor and the handwriting container in the source by resource id and puts
 * them in a WorkTextFragment's fields. unbind sets both fields back to null.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.xh.common.widget.FrameLayoutFilter;
import com.xh.ztktstudent.R;

public class WorkTextFragment$$ViewBinder<T extends WorkTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.workTextEditor, "field 'workTextEditor'");
    target.workTextEditor = finder.castView(view, R.id.workTextEditor, "field 'workTextEditor'");
    view = finder.findRequiredView(source, R.id.handWritingCont, "field 'handWritingCont'");
    target.handWritingCont = finder.castView(view, R.id.handWritingCont, "field 'handWritingCont'");
  }

  @Override public void unbind(T target) {
    target.workTextEditor = null;
    target.handWritingCont = null;
  }
}
