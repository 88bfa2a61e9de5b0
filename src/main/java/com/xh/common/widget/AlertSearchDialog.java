package com.xh.common.widget;

import android.content.Context;

/**
 * Confirmation asked before joining a course; the same dialog as AlertPromptDialog.
 */
public class AlertSearchDialog extends AlertPromptDialog {

    public AlertSearchDialog(Context context) {
        super(context);
    }
}
