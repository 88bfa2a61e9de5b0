/*
 * Binds the TextView with id R.id.version into the activity's version field, which the finder
 * requires to exist, and clears that field again on unbind.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

public class SplashActivityActivity$$ViewBinder<T extends SplashActivityActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.version, "field 'version'");
        target.version = (TextView) finder.castView(view, R.id.version, "field 'version'");
    }

    @Override public void unbind(T target) {
        target.version = null;
    }
}
