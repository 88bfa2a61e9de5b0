/*
 * Decides whether the app must be upgraded and, if so, shows a dialog. The stored minimum version
 * (0 when unset) is compared with the installed versionCode. Both buttons cancel the dialog, which
 * hands control to the caller's cancel listener.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xh.xhcore.R;

/**
 * 强制升级提示: 保存的最低版本号 (KEY_FORCE_UPDATE_VERSION_CODE) 高于本应用的 versionCode 时,
 * 弹出不可关闭的提示框, 两个按钮都取消该框并交给调用方的 OnCancelListener 处理 (退出应用)
 */
public final class XHTipView {

    public static final String KEY_FORCE_UPDATE_VERSION_CODE = "KEY_FORCE_UPDATE_VERSION_CODE";
    private static final String TAG = "XHTipView";

    private XHTipView() {
    }

    /**
     * @return true 表示需要强制升级并已弹出提示框
     */
    public static boolean tipUpdateDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        long requiredVersion = XHSPUtil.getLong(KEY_FORCE_UPDATE_VERSION_CODE);
        long currentVersion;
        try {
            currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found counts as version 0, so any stored minimum above 0
            // shows the dialog.
            currentVersion = 0;
        }
        // With nothing stored the minimum is 0 and no dialog appears; a stored 12 against an
        // installed 10 shows it.
        if (requiredVersion <= currentVersion) {
            return false;
        }
        XHLog.d(TAG, "force update: required=" + requiredVersion + " current=" + currentVersion);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        ((TextView) dialog.findViewById(R.id.tv_exit_dialog_content)).setText("当前版本过低，请升级到最新版本后再使用");
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        dialog.findViewById(R.id.bt_exit_dialog_ok).setOnClickListener(cancel);
        dialog.findViewById(R.id.bt_exit_dialog_cancel).setOnClickListener(cancel);
        // Touching outside does not cancel the dialog, but the back key still can, and that also
        // reaches onCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return true;
    }
}
