package com.xh.common.util;

import android.view.View;

/**
 * Click listener that drops a click following an accepted one within MIN_CLICK_DELAY_TIME ms.
 */
public abstract class BaseNoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        if (!DoubleClick.isFastDoubleClick(MIN_CLICK_DELAY_TIME)) {
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
