/*
 * Connects WorkBoardDetailActivity's view fields to the views in its inflated layout and detaches
 * them again. bind runs the base binder's bind first and then fills five fields. unbind clears the
 * same five fields after the base unbind.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class WorkBoardDetailActivity$$ViewBinder<T extends WorkBoardDetailActivity> extends BaseWsActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the id is absent, so every
        // id bound here must exist in the activity's layout.
        View view = finder.findRequiredView(source, R.id.work_board_detail_iv, "field 'workBoardDetailIv'");
        target.workBoardDetailIv = (LinearLayout) finder.castView(view, R.id.work_board_detail_iv, "field 'workBoardDetailIv'");
        view = finder.findRequiredView(source, R.id.work_board_detail, "field 'workboarddetail'");
        target.workboarddetail = (ImageView) finder.castView(view, R.id.work_board_detail, "field 'workboarddetail'");
        view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
        target.netBad = (ImageView) finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
        // Clicks on the network indicator go through ButterKnife's debouncing listener, so a tap
        // arriving before the previous one has been handled is dropped instead of calling
        // setNetBad twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.setNetBad();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
        target.centerBad = (ImageView) finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
        view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
        target.boxBad = (ImageView) finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
    }

    public void unbind(T target) {
        super.unbind(target);
        // Clearing the fields stops the activity from holding view references after unbinding.
        target.workBoardDetailIv = null;
        target.workboarddetail = null;
        target.netBad = null;
        target.centerBad = null;
        target.boxBad = null;
    }
}
