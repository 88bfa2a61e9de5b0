/*
 * Connects the three view fields of WorkBoardAdapter.WorkBoardHolder to their views. bind looks up
 * each id in source and casts the view to the field's type. The quoted field names are the text
 * ButterKnife puts in the error when a required view is missing or has the wrong type. unbind sets
 * the same three fields back to null.
 */
package com.xh.ztktstudent.work.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class WorkBoardAdapter$WorkBoardHolder$$ViewBinder<T extends WorkBoardAdapter.WorkBoardHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_work_board_name_tv, "field 'itemWorkBoardNameTv'");
    target.itemWorkBoardNameTv = finder.castView(view, R.id.item_work_board_name_tv, "field 'itemWorkBoardNameTv'");
    view = finder.findRequiredView(source, R.id.work_board_content_iv, "field 'workBoardContentIv'");
    target.workBoardContentIv = finder.castView(view, R.id.work_board_content_iv, "field 'workBoardContentIv'");
    view = finder.findRequiredView(source, R.id.work_board_content_img, "field 'workBoardContentImg'");
    target.workBoardContentImg = finder.castView(view, R.id.work_board_content_img, "field 'workBoardContentImg'");
  }

  @Override
  public void unbind(T target) {
    // Drops the references so the holder no longer points at the row's views once unbound.
    target.itemWorkBoardNameTv = null;
    target.workBoardContentIv = null;
    target.workBoardContentImg = null;
  }
}
