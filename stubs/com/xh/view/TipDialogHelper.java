// Stand-in for the outside library com.xh.view: shows XHAlertDialogs, and the tip dialog for the platform's network error codes.
package com.xh.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

public class TipDialogHelper {

    /** The platform's network layer reports its failures with 9-digit codes; this one is success. */
    private static final int MIN_NETWORK_CODE = 100000000;
    private static final int NETWORK_SUCCESS_CODE = 107000000;

    public interface OnDismissListener {
        void onPositiveDismiss(boolean needOpen);

        void onNegativeDismiss();
    }

    public static boolean showTipDialog(Activity activity, int code, String msg, String httpLog) {
        return showTipDialog(activity, code, msg, httpLog, null);
    }

    /**
     * Shows a tip dialog for a network error code of the platform (9 digits, success aside) and
     * returns true; returns false for any other code, or when the activity is gone, so the caller
     * shows its own message.
     */
    public static boolean showTipDialog(Activity activity, int code, String msg, String httpLog,
                                        final OnDismissListener dismissListener) {
        if (code < MIN_NETWORK_CODE || code == NETWORK_SUCCESS_CODE || !canShow(activity)) {
            return false;
        }
        XHAlertDialog.DialogProperty property = new XHAlertDialog.DialogProperty();
        property.setTitle("温馨提示");
        property.setContent(TextUtils.isEmpty(msg) ? "网络请求失败，请检查网络后重试" : msg);
        property.setErrorMsg(TextUtils.isEmpty(httpLog) ? "错误码:" + code : "错误码:" + code + " " + httpLog);
        property.setPositiveLab("确定");
        show(activity, property, new XHAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeAction(Dialog dialog) {
                dialog.dismiss();
                if (dismissListener != null) {
                    dismissListener.onNegativeDismiss();
                }
            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                dialog.dismiss();
                if (dismissListener != null) {
                    dismissListener.onPositiveDismiss(false);
                }
            }

            @Override
            public void onReportAction(Dialog dialog) {
            }
        });
        return true;
    }

    public static void show(Activity activity, XHAlertDialog.DialogProperty property, XHAlertDialog.DialogActionListener listener) {
        if (canShow(activity)) {
            new XHAlertDialog(activity, property, listener).show();
        }
    }

    public static void showNoTitleDialog(Activity activity, String content, String negativeLab, String positiveLab,
                                         XHAlertDialog.DialogActionListener listener) {
        XHAlertDialog.DialogProperty property = new XHAlertDialog.DialogProperty();
        property.setContent(content);
        property.setNegativeLab(negativeLab);
        property.setPositiveLab(positiveLab);
        show(activity, property, listener);
    }

    public static void showNoNegativeDialog(Activity activity, String title, String content, String positiveLab,
                                            XHAlertDialog.DialogActionListener listener) {
        XHAlertDialog.DialogProperty property = new XHAlertDialog.DialogProperty();
        property.setTitle(title);
        property.setContent(content);
        property.setPositiveLab(positiveLab);
        show(activity, property, listener);
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
