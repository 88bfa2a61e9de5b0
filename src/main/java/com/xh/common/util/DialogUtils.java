package com.xh.common.util;

import android.app.Dialog;

public class DialogUtils {

    /**
     * Dismisses the dialog if it is showing; a null dialog or one whose window is already gone is
     * ignored.
     */
    public static void tryCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
