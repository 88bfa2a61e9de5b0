/*
 * Shows error feedback as a dialog or a toast, and lets only one of its dialogs be open at a time.
 * showDialogOrToast first tries TipDialogHelper's dialog for the code. If that declines, codes in
 * the server range get an alert and all others a toast. The dialog paths set the static isShow
 * flag, and their button or dismiss handlers clear it. While it is set, further requests show
 * nothing.
 */
package com.xh.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.xh.view.TipDialogHelper;
import com.xh.view.TipToast;
import com.xh.view.XHAlertDialog;

/**
 * description: 错误码对话框/toast 展示
 */
public class CommonDialogUtil {

    /**
     * Static and shared by every method and activity. While it is true, each showDialogOrToast
     * call and each dialog method here shows nothing.
     */
    public static boolean isShow = false;

    /**
     * Inclusive check: a code equal to either bound counts as a server error.
     */
    public static boolean serviceCodeError(int errorCode) {
        return ((errorCode) >= ErrorCodeConstants.SERVER_MINE_ERORR_CODE && (errorCode) <= ErrorCodeConstants.SERVER_MAX_ERORR_CODE);
    }

    /**
     * 常规服务端错误码信息展示
     */
    public static void showDialogOrToast(Activity context, String tip, int errorCode, String errorMsg) {
        // A null context returns before anything is shown or flagged.
        if (context == null) return;
        // A true result means the code-specific dialog was shown or another dialog is already
        // open. Either way isShow ends up true, and errorMsg is used only in the fallback alert or
        // toast.
        if (!showCommonErorrCodeDialog(context, tip, "", errorCode)) {
            if (serviceCodeError(errorCode)) {
                showNoListenerNoNegativeDialog(context, tip, errorMsg, errorCode);
            } else {
                showToast(context, errorMsg, errorCode);
            }
        } else {
            isShow = true;
        }
    }

    /**
     * Same flow as the overload above, but preMsg is passed as the message for the code-specific
     * dialog.
     */
    public static void showDialogOrToast(Activity context, String tip, int errorCode, String errorMsg, String preMsg) {
        if (!showCommonErorrCodeDialog(context, tip, preMsg, errorCode)) {
            if (serviceCodeError(errorCode)) {
                showNoListenerNoNegativeDialog(context, tip, errorMsg, errorCode);
            } else {
                showToast(context, errorMsg, errorCode);
            }
        } else {
            isShow = true;
        }
    }

    /**
     * @param positiveMsg 弹窗提示信息
     * @param positiveLab 替代默认确定的按钮名称
     */
    public static void showDialogOrToast(Activity context, String tip, String positiveMsg, int errorCode, String positiveLab, View.OnClickListener clickListener) {
        // positiveMsg is both the alert content and the toast text. clickListener runs only from
        // the server-range alert.
        if (!showCommonErorrCodeDialog(context, tip, "", errorCode)) {
            if (serviceCodeError(errorCode)) {
                showNoNegativeDialog(context, tip, positiveMsg, errorCode, positiveLab, clickListener);
            } else {
                showToast(context, positiveMsg, errorCode);
            }
        } else {
            isShow = true;
        }
    }

    /***
     * 展示常规服务端错误码提示 弹窗
     */
    public static boolean showCommonErorrCodeDialog(Activity context, String tip, String msg, int errorCode) {
        // Returning true while a dialog is open makes every caller skip showing anything.
        // Otherwise the result is showTipDialog's, and its dismiss listener clears the flag on
        // either button.
        if (isShow) {
            return true;
        }
        return TipDialogHelper.showTipDialog(context, errorCode, msg, "", new TipDialogHelper.OnDismissListener() {
            @Override
            public void onPositiveDismiss(boolean needOpen) {
                isShow = false;
            }

            @Override
            public void onNegativeDismiss() {
                isShow = false;
            }
        });
    }

    /**
     * @param dialogListener 只会调用点击事件回调的onNegativeAction 和 onPositiveAction
     */
    public static void showDoubleClickDialog(Activity context, String content, String positiveLab, String negativeLab, final XHAlertDialog.DialogActionListener dialogListener) {
        // Ignored if any dialog is open. The caller's listener gets negative and positive clicks,
        // while the report action only clears the flag and dismisses.
        if (!isShow) {
            isShow = true;
            TipDialogHelper.showNoTitleDialog(context, content, negativeLab, positiveLab, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    dialogListener.onNegativeAction(dialog);
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialogListener.onPositiveAction(dialog);
                    dialog.dismiss();
                }

                @Override
                public void onReportAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }
            });
        }
    }

    public static void showToast(Activity context, String msg, int code) {
        // A null context shows nothing; code is not used in building the toast.
        if (context == null) return;
        TipToast.showToast(context, msg, 1);
    }

    public static void showNoListenerNoNegativeDialog(
            final Activity context, String tip, final String content, int errorCode) {
        if (!isShow) {
            isShow = true;

            XHAlertDialog.DialogProperty dialogProperty = new XHAlertDialog.DialogProperty();
            // An empty or null tip falls back to the default title "温馨提示".
            dialogProperty.setTitle(TextUtils.isEmpty(tip) ? "温馨提示" : tip);
            dialogProperty.setContent(content);
            dialogProperty.setNegativeLab((String) null);
            dialogProperty.setPositiveLab("确定");
            // A non-zero code is appended right after the fixed prefix, so code 5 gives
            // "错误码:1040035". A code of 0 adds no error line.
            if (errorCode != 0) {
                dialogProperty.setErrorMsg("错误码:104003" + errorCode);
            }
            // Every button only clears the flag and dismisses. There is no listener to call back.
            TipDialogHelper.show(context, dialogProperty, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }

                @Override
                public void onReportAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }
            });

        }
    }

    public static void showNoNegativeDialog(
            final Activity context, String tip, final String content, int errorCode, String
            positiveLab, final View.OnClickListener clickListener) {
        if (!isShow) {
            isShow = true;

            XHAlertDialog.DialogProperty dialogProperty = new XHAlertDialog.DialogProperty();
            dialogProperty.setTitle(TextUtils.isEmpty(tip) ? "温馨提示" : tip);
            dialogProperty.setContent(content);
            dialogProperty.setNegativeLab((String) null);
            dialogProperty.setPositiveLab(positiveLab);
            if (errorCode != 0) {
                dialogProperty.setErrorMsg("错误码:104003" + errorCode);
            }
            // Both the negative and positive buttons dismiss and then call clickListener with a
            // null view, so clickListener must be non-null before they fire. The report button
            // only dismisses.
            TipDialogHelper.show(context, dialogProperty, new XHAlertDialog.DialogActionListener() {
                @Override
                public void onNegativeAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                    clickListener.onClick(null);
                }

                @Override
                public void onPositiveAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                    clickListener.onClick(null);
                }

                @Override
                public void onReportAction(Dialog dialog) {
                    isShow = false;
                    dialog.dismiss();
                }
            });

        }

    }

    public static void showFailSignDialog(
            final Activity context, String tip, int errorCode, final String content, final View.OnClickListener onClickListener) {

        // Codes TO_BOX and TO_IDC show nothing at all and leave isShow unchanged.
        if (errorCode != ErrorCodeConstants.TO_BOX && errorCode != ErrorCodeConstants.TO_IDC) {
            if (!isShow) {
                isShow = true;
                // The code is folded into the content rather than shown as separate error text.
                // Content "Failed" with code 7 becomes "Failed。错误码：1040037", and code 0 leaves the
                // content as it is.
                TipDialogHelper.showNoNegativeDialog(
                        context, TextUtils.isEmpty(tip) ? "温馨提示" : tip,
                        errorCode != 0 ? content + "。错误码：104003" + errorCode : content,
                        "确定", new XHAlertDialog.DialogActionListener() {
                            @Override
                            public void onNegativeAction(Dialog dialog) {
                                isShow = false;
                                dialog.dismiss();
                                onClickListener.onClick(null);
                            }

                            @Override
                            public void onPositiveAction(Dialog dialog) {
                                isShow = false;
                                dialog.dismiss();
                                onClickListener.onClick(null);
                            }

                            @Override
                            public void onReportAction(Dialog dialog) {
                                isShow = false;
                                dialog.dismiss();
                            }
                        });
            }
        }
    }
}
