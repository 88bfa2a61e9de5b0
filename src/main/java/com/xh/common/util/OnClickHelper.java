package com.xh.common.util;

import android.view.View;

public class OnClickHelper {
    public static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Sets the listener so that a quick second tap is ignored.
     */
    public static void setOnClickListener(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(DoubleClick.createOnClickListener(onClickListener, MIN_CLICK_DELAY_TIME));
    }
}
