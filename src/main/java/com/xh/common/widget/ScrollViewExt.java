/*
 * ScrollView that inspects which input device sent a touch before deciding on interception. Each
 * path, including the sec_e-pen and goodix-ts device names, returns the ScrollView result, so
 * scrolling behaves as in ScrollView.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

    public static final String GOODIX_TS = "goodix-ts";

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        InputDevice device = event.getDevice();
        try {
           // With a null device the else branch calls getName() on null. The resulting
           // NullPointerException is caught and printed, and control reaches the final super call.
           if(device != null && "sec_e-pen".equals(device.getName())){
               return super.onInterceptTouchEvent(event);
           }else{
               if(GOODIX_TS.equals(device.getName())){
                   return super.onInterceptTouchEvent(event);
               }
           }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(event);
    }

}
