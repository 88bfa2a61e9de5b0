/*
 * Binds three views of WorkHandWritingFragment from its layout (handWritingCont, handWritingBG and
 * btnMorePage) by casting each one to its field's type, and sets those fields back to null in
 * unbind.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.xh.common.widget.FrameLayoutFilter;
import com.xh.ztktstudent.R;

public class WorkHandWritingFragment$$ViewBinder<T extends com.xh.ztktstudent.work.ui.impl.WorkHandWritingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so both layouts that
    // layoutId can pick must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.handWritingCont, "field 'handWritingCont'");
    target.handWritingCont = (FrameLayoutFilter) finder.castView(view, R.id.handWritingCont, "field 'handWritingCont'");
    // The field handWritingBG is looked up under the id hangWritingBG, so renaming either one
    // means changing this line and the @Bind annotation together.
    view = (View) finder.findRequiredView(source, R.id.hangWritingBG, "field 'handWritingBG'");
    target.handWritingBG = (LinearLayout) finder.castView(view, R.id.hangWritingBG, "field 'handWritingBG'");
    view = (View) finder.findRequiredView(source, R.id.btn_MorePage, "field 'btnMorePage'");
    target.btnMorePage = (ImageView) finder.castView(view, R.id.btn_MorePage, "field 'btnMorePage'");
  }

  /**
   * After unbind the fields are null; reInitHandWriting checks handWritingBG for null, but the
   * other fragment methods use these fields without checking.
   */
  @Override public void unbind(T target) {
    target.handWritingCont = null;
    target.handWritingBG = null;
    target.btnMorePage = null;
  }
}
