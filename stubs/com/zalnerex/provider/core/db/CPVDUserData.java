// Stand-in for the outside library com.zalnerex.provider.core (sign-in stand-in): reads the signed-in user from the SharedPreferences file "cpvd_user" of this machine.
package com.zalnerex.provider.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * The platform keeps its signed-in user in the SharedPreferences file "cpvd_user" (keys userId,
 * schoolId, environment, microService, deviceNum). setUser writes it, as the platform's sign-in
 * would; getUser gives null while no user is set.
 */
public class CPVDUserData {
    public static final String PREFS_NAME = "cpvd_user";

    public static CPVDUser getUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains("userId")) {
            return null;
        }
        return new CPVDUser(prefs.getLong("userId", 0), prefs.getInt("schoolId", 0), prefs.getInt("environment", 0),
                prefs.getString("microService", ""), prefs.getString("deviceNum", null));
    }

    /**
     * Signs the user in, or out when user is null.
     */
    public static void setUser(Context context, CPVDUser user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
        if (user != null) {
            editor.putLong("userId", user.getUserId())
                    .putInt("schoolId", user.getSchoolId())
                    .putInt("environment", user.getEnvironment())
                    .putString("microService", TextUtils.join(",", user.getMicroServerArray()))
                    .putString("deviceNum", user.getDeviceNum());
        }
        editor.commit();
    }

    /**
     * The platform's sign-in, as far as this tablet knows it: the account must be the id of the
     * user signed in here (the stand-in keeps no passwords). Gives null when it lets the user in,
     * else the reason it does not.
     */
    public static String signIn(Context context, String account) {
        CPVDUser user = getUser(context);
        if (user == null) {
            return "平台未登录";
        }
        return String.valueOf(user.getUserId()).equals(account) ? null : "账号不是本机平台登录的用户";
    }
}
