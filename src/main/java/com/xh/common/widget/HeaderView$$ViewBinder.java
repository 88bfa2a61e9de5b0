/*
 * Binds HeaderView's toolbar fields to views inside an activity's layout and wires the back
 * button's click to HeaderView.back(). bind() runs the same two steps for each id:
 * findRequiredView locates the view in the source and castView converts it to the field's type. A
 * missing view or a view of the wrong type makes ButterKnife throw, naming the field in the
 * message. unbind() clears every field that bind() set.
 */
package com.xh.common.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.aklestu.R;

public class HeaderView$$ViewBinder<T extends HeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * HeaderView's constructor calls this with the activity as source, so the activity's content
   * view must already contain every toolbar id listed below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler. The view is assigned to target.back,
    // and its debounced listener calls target.back() on each accepted tap.
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.toolbar_back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The remaining ids are field-only bindings with no listeners, so taps on them do nothing
    // unless HeaderView attaches listeners later.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'action1'");
    target.action1 = finder.castView(view, R.id.toolbar_action_1, "field 'action1'");
    view = finder.findRequiredView(source, R.id.toolbar_action_2, "field 'action2'");
    target.action2 = finder.castView(view, R.id.toolbar_action_2, "field 'action2'");
    view = finder.findRequiredView(source, R.id.toolbar_action_3, "field 'action3'");
    target.action3 = finder.castView(view, R.id.toolbar_action_3, "field 'action3'");
    view = finder.findRequiredView(source, R.id.toolbar_action_4, "field 'action4'");
    target.action4 = finder.castView(view, R.id.toolbar_action_4, "field 'action4'");
    view = finder.findRequiredView(source, R.id.toolbar_action_5, "field 'action5'");
    target.action5 = finder.castView(view, R.id.toolbar_action_5, "field 'action5'");
    view = finder.findRequiredView(source, R.id.toolbar_news, "field 'actionLeftImg'");
    target.actionLeftImg = finder.castView(view, R.id.toolbar_news, "field 'actionLeftImg'");
    view = finder.findRequiredView(source, R.id.toolbar_news_num, "field 'actionLeftNum'");
    target.actionLeftNum = finder.castView(view, R.id.toolbar_news_num, "field 'actionLeftNum'");
    view = finder.findRequiredView(source, R.id.toolbar_news_frame, "field 'toolbarNewsFrame'");
    target.toolbarNewsFrame = finder.castView(view, R.id.toolbar_news_frame, "field 'toolbarNewsFrame'");
    view = finder.findRequiredView(source, R.id.toolbar_left_text, "field 'mLeftTvText'");
    target.mLeftTvText = finder.castView(view, R.id.toolbar_left_text, "field 'mLeftTvText'");
    view = finder.findRequiredView(source, R.id.layout_left_all, "field 'mLayoutLeft'");
    target.mLayoutLeft = finder.castView(view, R.id.layout_left_all, "field 'mLayoutLeft'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.layout_title, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title_ic, "field 'mImageViewTitle'");
    target.mImageViewTitle = finder.castView(view, R.id.toolbar_title_ic, "field 'mImageViewTitle'");
  }

  /**
   * Only the field references are nulled. The click listener set in bind() stays on the back view,
   * and calling it after unbind still reaches target.back().
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.action1 = null;
    target.action2 = null;
    target.action3 = null;
    target.action4 = null;
    target.action5 = null;
    target.actionLeftImg = null;
    target.actionLeftNum = null;
    target.toolbarNewsFrame = null;
    target.mLeftTvText = null;
    target.mLayoutLeft = null;
    target.mLayoutTitle = null;
    target.mImageViewTitle = null;
  }
}
