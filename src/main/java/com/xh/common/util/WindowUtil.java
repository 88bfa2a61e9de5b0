package com.xh.common.util;

import android.view.View;
import android.view.ViewGroup;

public class WindowUtil {

    /**
     * Measure spec for a popup content view: a WRAP_CONTENT size measures unbounded, any other
     * size exactly.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
