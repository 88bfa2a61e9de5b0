/*
 * Binds LoginActivity's name field, password field and login button to their layout views and
 * clears the three fields on unbind. It has no base binder to call, and it registers no click
 * handlers because LoginActivity sets its own.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each id must be present in activity_login, otherwise findRequiredView fails with an error
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.name_et, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'mPwdEt'");
    target.mPwdEt = finder.castView(view, R.id.pwd_et, "field 'mPwdEt'");
    view = finder.findRequiredView(source, R.id.login_bt, "field 'mLoginBt'");
    target.mLoginBt = finder.castView(view, R.id.login_bt, "field 'mLoginBt'");
  }

  @Override public void unbind(T target) {
    target.mNameEt = null;
    target.mPwdEt = null;
    target.mLoginBt = null;
  }
}
