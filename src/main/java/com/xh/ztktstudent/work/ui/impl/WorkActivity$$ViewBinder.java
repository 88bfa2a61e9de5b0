/*
 * Binds WorkActivity's layout views to its annotated fields, after the base activity binder has
 * bound its own, and clears them again on unbind. Each view is found by resource id through the
 * ButterKnife Finder and then cast to the field's type. The quoted description names the field in
 * the error if the view is missing. The net-bad icon also gets a debounced click listener that
 * calls target.setNetBad().
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class WorkActivity$$ViewBinder<T extends com.xh.ztktstudent.work.ui.impl.WorkActivity> extends BaseWsActivity$$ViewBinder<T> {
  /**
   * super.bind runs first so the base activity's fields are set before these. findRequiredView
   * throws instead of returning null, so after a bind that returns, every field below is non-null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.course_toolbar_back, "field 'toolbarBack'");
    target.toolbarBack = finder.castView(view, R.id.course_toolbar_back, "field 'toolbarBack'");
    view = finder.findRequiredView(source, R.id.course_toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.course_toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.course_toolbar_title_num, "field 'titleSub'");
    target.titleSub = finder.castView(view, R.id.course_toolbar_title_num, "field 'titleSub'");
    view = finder.findRequiredView(source, R.id.course_toolbar_action_refresh_work, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.course_toolbar_action_refresh_work, "field 'btnRefresh'");
    view = finder.findRequiredView(source, R.id.course_toolbar_action_preson_info, "field 'btnpersoninfo'");
    target.btnpersoninfo = finder.castView(view, R.id.course_toolbar_action_preson_info, "field 'btnpersoninfo'");
    view = finder.findRequiredView(source, R.id.course_toolbar_action_info, "field 'btnintegralinfo'");
    target.btnintegralinfo = finder.castView(view, R.id.course_toolbar_action_info, "field 'btnintegralinfo'");
    view = finder.findRequiredView(source, R.id.fram_questionContentParent_arrowUp, "field 'arrowUp'");
    target.arrowUp = finder.castView(view, R.id.fram_questionContentParent_arrowUp, "field 'arrowUp'");
    view = finder.findRequiredView(source, R.id.fram_questBar, "field 'mQuestBar'");
    target.mQuestBar = finder.castView(view, R.id.fram_questBar, "field 'mQuestBar'");
    view = finder.findRequiredView(source, R.id.fram_workContent, "field 'frameLayoutWorkContent'");
    target.frameLayoutWorkContent = finder.castView(view, R.id.fram_workContent, "field 'frameLayoutWorkContent'");
    view = finder.findRequiredView(source, R.id.fram_questionContentParent, "field 'mQuestionContentParent'");
    target.mQuestionContentParent = finder.castView(view, R.id.fram_questionContentParent, "field 'mQuestionContentParent'");
    // One lookup serves both the netBad field and the setNetBad click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs setNetBad once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    view = finder.findRequiredView(source, R.id.course_toolbar_action_ppt_play, "field 'btnPPTPlay'");
    target.btnPPTPlay = finder.castView(view, R.id.course_toolbar_action_ppt_play, "field 'btnPPTPlay'");
    view = finder.findRequiredView(source, R.id.downloadPieView, "field 'downloadPieView'");
    target.downloadPieView = finder.castView(view, R.id.downloadPieView, "field 'downloadPieView'");
  }

  /**
   * Nulls each field that bind set, so the activity stops holding these view references. The click
   * listener set on the net-bad view is not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbarBack = null;
    target.title = null;
    target.titleSub = null;
    target.btnRefresh = null;
    target.btnpersoninfo = null;
    target.btnintegralinfo = null;
    target.arrowUp = null;
    target.mQuestBar = null;
    target.frameLayoutWorkContent = null;
    target.mQuestionContentParent = null;
    target.netBad = null;
    target.centerBad = null;
    target.boxBad = null;
    target.btnPPTPlay = null;
    target.downloadPieView = null;
  }
}
