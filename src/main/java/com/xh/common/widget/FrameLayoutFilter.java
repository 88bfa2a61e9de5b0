package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that leaves out the child at the filter index when it draws, e.g. to keep the
 * correction layer out of a captured bitmap. An index of -1 draws every child.
 */
public class FrameLayoutFilter extends FrameLayout {
    private int filterIndex = -1;

    public FrameLayoutFilter(Context context) {
        super(context);
    }

    public FrameLayoutFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (filterIndex >= 0 && indexOfChild(child) == filterIndex) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
