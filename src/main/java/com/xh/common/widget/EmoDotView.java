/*
 * Draws a row of page dots for the emoji panel, one per page, with the dot at the current position
 * filled in the pressed color. setPos sets the count and position, works out where the row starts
 * so it is centered on the display width, and triggers a redraw. Until setPos is called, count is
 * 0 and nothing is drawn. Dot size and spacing scale with screen density.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 表情页面小圆点控件
 */
public class EmoDotView extends View {
    private int mInitX = 0;         // 小圆点的最左侧位置
    private static final int RADIUS = 9;
    private static final float PADDING = 30f;
    private float density;          // 密度
    private int count;              // 小圆点数量
    private int mPosition;          // 现在表情面页
    private int colorIdNormal;
    private int colorIdPressed;
    private Context context;

    private int mDisWidth;          // 屏幕的宽度

    private boolean isNormalStroke;

    public EmoDotView(Context context) {
        super(context);
        initializeView(context);
    }

    public EmoDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public EmoDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    private void initializeView(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // The view gets a fixed height of twice the truncated radius in pixels; for example,
        // density 2 gives (int)18 * 2 = 36 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int) (RADIUS * density) * 2);
        lp.gravity=Gravity.CENTER;
        mDisWidth = context.getResources().getDisplayMetrics().widthPixels;
        setLayoutParams(lp);
    }

    /**
     * 设置小圆点的数量和当前位置
     */
    public void setPos(int count, int position) {
        mPosition = position;
        this.count = count;

        // 使小圆点居中
        mInitX = (mDisWidth - (count - 1) * (int)(PADDING * density)) / 2;
        invalidate();
    }

    /**
     * 设置未选中的小圆点是否只画边框
     */
    public void setIsNormalStroke(boolean param) {
        // This does not call invalidate, so the new style appears only on the next draw, such as
        // after setPos.
        isNormalStroke = param;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            if (i == mPosition) {
                p.setStyle(Paint.Style.FILL);
                // A color of 0 counts as unset and falls back to gray; the border below uses the
                // same test to fall back to #d9d9d9.
                if (colorIdPressed != 0) {
                    p.setColor(colorIdPressed);
                } else {
                    p.setColor(Color.GRAY);
                }
                canvas.drawCircle((int) (PADDING * density) * i + mInitX, (int)(density * RADIUS) + 2, (int)(density * RADIUS) + 1, p);
            } else {
                // 实心填充白色
                p.setColor(Color.WHITE);
                p.setStrokeWidth(1.0F);
                p.setStyle(Paint.Style.FILL);
                canvas.drawCircle((int) (PADDING * density) * i + mInitX, (int)(density * RADIUS) + 2, (int)(density * RADIUS) + 1, p);

                // 边框色
                if (colorIdNormal != 0) {
                    p.setColor(colorIdNormal);
                } else {
                    p.setColor(Color.parseColor("#d9d9d9"));
                }
                // Without stroke mode the second circle is filled and covers the white fill; with
                // it, only a 1-pixel outline is drawn over the white.
                if (isNormalStroke) {
                    p.setStrokeWidth(1.0F);
                    p.setStyle(Paint.Style.STROKE);
                }
                canvas.drawCircle((int) (PADDING * density) * i + mInitX, (int)(density * RADIUS + 2.0f), (int)(density * RADIUS + 1.0f), p);
            }
        }
    }

}
