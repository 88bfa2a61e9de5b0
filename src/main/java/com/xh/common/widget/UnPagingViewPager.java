/*
 * A ViewPager that passes pen input to its pages: an event from the input device named "sec_e-pen"
 * is never intercepted, so pen strokes reach the child views and do not turn pages. Every other
 * event goes through ViewPager's own interception.
 */
package com.xh.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;

public class UnPagingViewPager extends ViewPager {
    private static final String TAG = "UnPaging";

    /** Describe the given event as its time and action, or an empty string before API 19. */
    public static String t(MotionEvent event) {
        // actionToString exists only from API 19, so older systems get an empty string; an event
        // at time 5000 with a down action gives "5000 ACTION_DOWN".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? event.getEventTime() + " " + MotionEvent.actionToString(event.getAction())
                : "";
    }

    public UnPagingViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean mIsEpenEvent = false;

        // getDevice can return null, for example for an event built in code; such events count as
        // finger input and may page.
        final InputDevice device = event.getDevice();
        if(device != null){
            if("sec_e-pen".equals(device.getName())) {
                mIsEpenEvent = true;
            }
            else {
                mIsEpenEvent = false;
            }
        } else {
            mIsEpenEvent = false;
        }

                if (mIsEpenEvent) {
                    // pen event so don't intercept
                    return false;
                } else {
                    // call the super
                    return super.onInterceptTouchEvent(event);
                }
    }
}
