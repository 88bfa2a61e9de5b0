/*
 * Debounces clicks with one static timestamp shared by every caller, so any click within the
 * interval after the last accepted one is dropped, whichever view it came from.
 * createOnClickListener wraps a listener so its onClick runs only when isFastDoubleClick lets the
 * click through.
 */
package com.xh.common.util;

import android.view.View;

public class DoubleClick {
    private static long lastClickTime;

    /**
     * 是否为快速重复点击
     *
     * @param timeReduce 两次点击的最小间隔(毫秒)
     */
    public static boolean isFastDoubleClick(long timeReduce) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks do not move lastClickTime, so the gap is measured from the last accepted
        // click. With timeReduce 500 and an accepted click at 1000, a click at 1300 (gap 300) is
        // dropped and one at 1600 (gap 600) passes. A zero or negative gap is accepted.
        if (0 < timeD && timeD < timeReduce) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static abstract class BaseOnClickListener implements View.OnClickListener {
        View.OnClickListener onClickListener;
        long time;

        BaseOnClickListener(View.OnClickListener onClickListener, long time) {
            this.onClickListener = onClickListener;
            this.time = time;
        }

        @Override
        public void onClick(View v) {
            if (DoubleClick.isFastDoubleClick(time)) {
                return;
            }

            doOnClick(v);
        }

        abstract void doOnClick(View v);
    }

    /**
     * time is the minimum gap in milliseconds, applied through the shared timestamp rather than
     * per listener.
     */
    public static BaseOnClickListener createOnClickListener(View.OnClickListener onClickListener, long time) {
        return new BaseOnClickListener(onClickListener,time) {
            @Override
            void doOnClick(View v) {
                this.onClickListener.onClick(v);
            }
        };
    }


}
