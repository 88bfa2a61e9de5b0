/*
 * Stretches the loading dialog over the whole screen: the centring container takes the parsed
 * colour string as its background, and the window is set to fill its parent both ways, which keeps
 * the panel centred.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Loading dialog that covers the whole screen with the given background colour, e.g. "#66000000".
 */
public class FullCustomProgressDialog extends CustomProgressDialog {

    public FullCustomProgressDialog(Context context, String msg, int theme, int animRes, String color) {
        super(context, msg, theme, animRes);
        container.setBackgroundColor(Color.parseColor(color));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
