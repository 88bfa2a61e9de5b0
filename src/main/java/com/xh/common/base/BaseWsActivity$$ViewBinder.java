package com.xh.common.base;

import butterknife.ButterKnife;

/**
 * Binder that the screens' binders extend. BaseWsActivity has no views of its own to bind: every
 * subclass binder binds its net-state icons into its own fields after calling super.
 */
public class BaseWsActivity$$ViewBinder<T extends BaseWsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
