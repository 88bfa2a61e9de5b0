package com.xh.common.widget;

import android.content.Context;
import android.widget.Toast;

public class ButtonToast {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
