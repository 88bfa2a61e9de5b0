/*
 * Starts an Activity by class, defaulting to an empty Intent, and adds the new-task flag when the
 * context is not an Activity.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public final class XHActivityUtil {

    private XHActivityUtil() {
    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        startActivity(context, clazz, new Intent());
    }

    /**
     * 以 intent 携带的参数打开 clazz 页面; 非 Activity 的 Context 会加上 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Context context, Class<? extends Activity> clazz, Intent intent) {
        intent.setClass(context, clazz);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an Activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
