// Stand-in for the outside library com.zaze.aarrepo: starts an activity class with the extras of a given intent.
package com.zaze.aarrepo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void startActivity(Context context, Class<?> activityClass, Intent intent) {
        Intent target = intent == null ? new Intent() : intent;
        target.setClass(context, activityClass);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    public static void startActivityForResult(Activity activity, Class<?> activityClass, Intent intent, int requestCode) {
        Intent target = intent == null ? new Intent() : intent;
        target.setClass(activity, activityClass);
        activity.startActivityForResult(target, requestCode);
    }
}
