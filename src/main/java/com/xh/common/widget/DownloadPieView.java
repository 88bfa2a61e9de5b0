/*
 * Draws download progress as a pie. The finished fraction is a sector sweeping clockwise from the
 * top, and the rest is a sector in the background paint on a rectangle inset by 2 pixels. Callers
 * set progress through setDownloadPencent, which redraws only when the whole percent changes.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DownloadPieView extends View {
    int width;
    int height;
    float percent;
    Paint background;
    Paint finish;
    public DownloadPieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        percent = 0.0f;
        background = new Paint();
        background.setColor(0x77777777);
        background.setAntiAlias(true);
        finish = new Paint();
        finish.setColor(0x00000000);
        finish.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setDownloadPencent(float x)
    {
        // Both values are cut to whole percents. For example, 0.421 and 0.425 both give 42, so
        // there is no redraw and percent keeps the older value, while 0.43 gives 43 and triggers
        // invalidate.
        int oldPercentInt = (int) (percent * 100);
        int newPercentInt = (int) (x * 100);
        if (newPercentInt!=oldPercentInt)
        {
            percent = x;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lf = 0;
        float top = 0;
        float rg = width;
        float bm = height;
        RectF rectf_background = new RectF(lf + 2, top + 2, rg - 2, bm - 2);
        RectF rectf_finish = new RectF(lf, top, rg, bm);
        // percent is a fraction from 0 to 1. At 0.25 the finished arc runs from -90 to 0 degrees,
        // and the background arc starts at 0 and sweeps 270.
        float use_angle = 360 * percent;
        canvas.drawArc(rectf_finish, -90, use_angle, true, finish);
        canvas.drawArc(rectf_background, use_angle - 90, 360 - use_angle, true, background);
    }

}
