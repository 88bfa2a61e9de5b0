/*
 * Checks the device's network connection and starts the classroom box health check.
 */
package com.xh.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xh.common.base.XhApplication;
import com.xh.common.http.CommonRequestUtil;

public class NetWorkUtils {

    /**
     * True only when a connectivity service exists and reports an active network that is
     * connected; with no active network the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service there is no way to tell, so the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the classroom box for its health; CommonRequestUtil stores the answer in
     * XhApplication.isBoxAble, and a completed check is marked in isBoxChecked.
     */
    public static void checkBox() {
        CommonRequestUtil.checkBox(new CallBack() {
            @Override
            public void success(Object object) {
                // Set only on success; a failed check leaves the flag as it was and only writes a
                // log entry.
                XhApplication.isBoxChecked = true;
            }

            @Override
            public void fail(int errorType, String errorMsg) {
                LogToFile.d("checkBox", "box check failed:" + errorType + "," + errorMsg);
            }
        });
    }
}
