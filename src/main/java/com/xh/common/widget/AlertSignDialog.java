package com.xh.common.widget;

import android.content.Context;

/**
 * Sign-in prompt; the same dialog as AlertPromptDialog.
 */
public class AlertSignDialog extends AlertPromptDialog {

    public AlertSignDialog(Context context) {
        super(context);
    }
}
