// Stand-in for the outside library com.zhitongyun.httpclient: view visibility helper.
package com.zhitongyun.httpclient.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Hides the view (GONE) when gone is true, shows it (VISIBLE) otherwise.
     */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
