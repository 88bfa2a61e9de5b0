/*
 * Binds the five view fields of a SearchActivity by looking each resource id up in the source and
 * casting the view to the field's type, and clears the same fields again. bind must run before the
 * activity touches these fields, and after unbind they are null.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.common.widget.ClearEditText;
import com.xh.ztktstudent.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, and the quoted text names the field in
    // that error message, so a layout without any one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.recycler_search, "field 'recyclerSearch'");
    target.recyclerSearch = finder.castView(view, R.id.recycler_search, "field 'recyclerSearch'");
  }

  @Override public void unbind(T target) {
    target.searchContent = null;
    target.searchEt = null;
    target.tvSearch = null;
    target.layout = null;
    target.recyclerSearch = null;
  }
}
