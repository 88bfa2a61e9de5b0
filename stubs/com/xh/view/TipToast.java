// Stand-in for the outside library com.xh.view: a tip toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
package com.xh.view;

import android.content.Context;

public class TipToast {

    public static void showToast(Context context, String msg, int duration) {
        ToastUtil.show(context, msg, duration);
    }
}
