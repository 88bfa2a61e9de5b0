/*
 * Binds the name TextView of AnswerUserHolder: ButterKnife.bind on a holder finds this class by
 * the holder's class name plus $$ViewBinder and calls bind, and unbind clears the field again.
 */
package com.xh.ztktstudent.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class AnswerUserAdapter$AnswerUserHolder$$ViewBinder<T extends com.xh.ztktstudent.work.adapter.AnswerUserAdapter.AnswerUserHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row view; the quoted field text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.item_answer_user_name_tv, "field 'itemAnswerUserNameTv'");
    target.itemAnswerUserNameTv = finder.castView(view, R.id.item_answer_user_name_tv, "field 'itemAnswerUserNameTv'");
  }

  @Override public void unbind(T target) {
    // After unbind the holder keeps no reference to the row's TextView.
    target.itemAnswerUserNameTv = null;
  }
}
