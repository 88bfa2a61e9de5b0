// Stand-in for the xh_handwriting library's HandWritingView: records pen strokes from touch events and draws them.
package com.zhitongyunle.xh_handwriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zhitongyunle.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes are kept as data and drawn into an offscreen bitmap, so the eraser clears only ink and
 * the view stays transparent over what lies beneath it.
 * <p>
 * Stroke string: {@code HW@<paint size threshold>@<stroke>;<stroke>...}, each stroke being
 * {@code <DrawType>,<1 rubber|0 pen>,<colour>,<width>,x,y,x,y...}. A view with no ink gives "".
 */
public class HandWritingView extends View {

    private static final String HEAD = "HW";
    private static final float PEN_WIDTH_DP = 2f;
    private static final float RUBBER_WIDTH_DP = 20f;
    private static final float TICK_SPACING_DP = 30f;

    private int mWidth;
    private int mHeight;
    private final float density;

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;

    private DrawType drawType = DrawType.CURVE;
    private int penColor = Color.BLACK;
    private int geometryPaintColor = Color.BLACK;
    private boolean rubber;
    private boolean handWriteClosed;
    private float paintSizeThreshold = HandWritingCacheUtils.DEFAULT_THRESHOLD;

    private Bitmap inkBitmap;
    private Canvas inkCanvas;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public HandWritingView(Context context, int width, int height) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        mWidth = width;
        mHeight = height;
    }

    // ---- settings --------------------------------------------------------------------------

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType == null ? DrawType.CURVE : drawType;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    /** Colour of the shapes (number axis, coordinate, rectangle, triangle, oval, trapezium). */
    public void setGeometryPaintColor(int color) {
        this.geometryPaintColor = color;
    }

    public void setToWriting() {
        rubber = false;
    }

    public void setToRubber() {
        rubber = true;
    }

    /** Stops taking touches (a read-only layer); touches then go on to the views beneath. */
    public void closeHandWrite() {
        handWriteClosed = true;
        current = null;
    }

    /** Scales the width of the pen strokes drawn from now on; stored strokes keep their width. */
    public void setPaintSizeThreshold(float threshold) {
        if (threshold > 0) {
            paintSizeThreshold = threshold;
        }
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    // ---- strokes in and out ----------------------------------------------------------------

    /** The ink as a stroke string, or "" when there is none. */
    public String getStrokes() {
        boolean ink = false;
        for (Stroke s : strokes) {
            ink |= !s.rubber;
        }
        if (!ink) {
            return "";
        }
        StringBuilder sb = new StringBuilder(HEAD).append('@').append(paintSizeThreshold).append('@');
        for (int i = 0; i < strokes.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            strokes.get(i).write(sb);
        }
        return sb.toString();
    }

    /** Replaces the ink with the strokes of a stroke string; null or "" leaves the view empty. */
    public void restoreToImage(String strokeString) {
        strokes.clear();
        current = null;
        if (strokeString != null) {
            String[] parts = strokeString.split("@", 3);
            if (parts.length == 3 && HEAD.equals(parts[0])) {
                for (String s : parts[2].split(";")) {
                    Stroke stroke = Stroke.read(s);
                    if (stroke != null) {
                        strokes.add(stroke);
                    }
                }
            }
        }
        redrawInk();
    }

    public void clear() {
        strokes.clear();
        current = null;
        redrawInk();
    }

    // ---- touch -----------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handWriteClosed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // A pen stroke is not a scroll or page swipe of the views around.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handle(event);
    }

    /** Feeds an event from elsewhere (a replayed pen), also when the view takes no touches. */
    public void pourIntoTouchEvent(MotionEvent event) {
        handle(event);
    }

    private boolean handle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = newStroke();
                current.add(x, y);
                if (current.isFreehand()) {
                    current.add(x, y);
                    drawSegment(current);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (current.isFreehand()) {
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        current.add(event.getHistoricalX(h), event.getHistoricalY(h));
                        drawSegment(current);
                    }
                    current.add(x, y);
                    drawSegment(current);
                } else {
                    current.setEnd(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                if (current.isFreehand()) {
                    current.add(x, y);
                    drawSegment(current);
                } else {
                    current.setEnd(x, y);
                    ensureInk();
                    if (inkCanvas != null) {
                        drawStroke(inkCanvas, current);
                    }
                }
                strokes.add(current);
                current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (current != null && current.isFreehand()) {
                    strokes.add(current);
                }
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private Stroke newStroke() {
        Stroke s = new Stroke();
        s.rubber = rubber;
        s.type = rubber ? DrawType.CURVE : drawType;
        s.color = isGeometry(s.type) ? geometryPaintColor : penColor;
        s.width = rubber ? RUBBER_WIDTH_DP * density : PEN_WIDTH_DP * density * paintSizeThreshold;
        return s;
    }

    private static boolean isGeometry(DrawType type) {
        return type != DrawType.CURVE && type != DrawType.LINE && type != DrawType.DASHLINE
                && type != DrawType.ARROW;
    }

    // ---- drawing ---------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mWidth <= 0 || mHeight <= 0 || w > mWidth || h > mHeight) {
            mWidth = Math.max(mWidth, w);
            mHeight = Math.max(mHeight, h);
            redrawInk();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!strokes.isEmpty()) {
            ensureInk();
        }
        if (inkBitmap != null) {
            canvas.drawBitmap(inkBitmap, 0, 0, bitmapPaint);
        }
        if (current != null && !current.isFreehand()) {
            drawStroke(canvas, current);
        }
    }

    /** Makes the ink bitmap (only while there is ink, so empty layers cost no memory). */
    private void ensureInk() {
        if (inkBitmap == null && mWidth > 0 && mHeight > 0) {
            inkBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            inkCanvas = new Canvas(inkBitmap);
            for (Stroke s : strokes) {
                drawStroke(inkCanvas, s);
            }
        }
    }

    private void redrawInk() {
        if (strokes.isEmpty() || inkBitmap == null || inkBitmap.getWidth() != mWidth
                || inkBitmap.getHeight() != mHeight) {
            inkBitmap = null;
            inkCanvas = null;
            if (!strokes.isEmpty()) {
                ensureInk();
            }
        } else {
            inkBitmap.eraseColor(Color.TRANSPARENT);
            for (Stroke s : strokes) {
                drawStroke(inkCanvas, s);
            }
        }
        invalidate();
    }

    /** Draws the newest piece of a growing freehand stroke straight into the ink. */
    private void drawSegment(Stroke s) {
        ensureInk();
        int n = s.points.size();
        if (inkCanvas == null || n < 4) {
            return;
        }
        setUpPaint(s);
        inkCanvas.drawLine(s.points.get(n - 4), s.points.get(n - 3), s.points.get(n - 2), s.points.get(n - 1), paint);
    }

    private void setUpPaint(Stroke s) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(s.width);
        paint.setColor(s.color);
        if (s.rubber) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (s.type == DrawType.DASHLINE) {
            paint.setPathEffect(new DashPathEffect(new float[]{s.width * 4, s.width * 3}, 0));
        }
    }

    private void drawStroke(Canvas canvas, Stroke s) {
        int n = s.points.size();
        if (n < 2) {
            return;
        }
        setUpPaint(s);
        float x0 = s.points.get(0);
        float y0 = s.points.get(1);
        float x1 = s.points.get(n - 2);
        float y1 = s.points.get(n - 1);
        float left = Math.min(x0, x1);
        float right = Math.max(x0, x1);
        float top = Math.min(y0, y1);
        float bottom = Math.max(y0, y1);
        float head = Math.max(s.width * 4, 12 * density);
        Path path = new Path();
        switch (s.type) {
            case LINE:
            case DASHLINE:
                path.moveTo(x0, y0);
                path.lineTo(x1, y1);
                break;
            case ARROW:
                arrow(path, x0, y0, x1, y1, head);
                break;
            case NUMBER_AXIS:
                arrow(path, x0, y0, x1, y1, head);
                float len = (float) Math.hypot(x1 - x0, y1 - y0);
                if (len > 0) {
                    float ux = (x1 - x0) / len;
                    float uy = (y1 - y0) / len;
                    float tick = head / 2;
                    float spacing = TICK_SPACING_DP * density;
                    for (float d = 0; d <= len - head; d += spacing) {
                        float px = x0 + ux * d;
                        float py = y0 + uy * d;
                        path.moveTo(px + uy * tick, py - ux * tick);
                        path.lineTo(px - uy * tick, py + ux * tick);
                    }
                }
                break;
            case COORDINATE:
                float cx = (left + right) / 2;
                float cy = (top + bottom) / 2;
                arrow(path, left, cy, right, cy, head);
                arrow(path, cx, bottom, cx, top, head);
                break;
            case RECTANGLE:
                path.addRect(left, top, right, bottom, Path.Direction.CW);
                break;
            case TRIANGLE:
                path.moveTo((left + right) / 2, top);
                path.lineTo(right, bottom);
                path.lineTo(left, bottom);
                path.close();
                break;
            case OVAL:
                path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
                break;
            case TRAPEZIUM:
                float inset = (right - left) / 4;
                path.moveTo(left + inset, top);
                path.lineTo(right - inset, top);
                path.lineTo(right, bottom);
                path.lineTo(left, bottom);
                path.close();
                break;
            default:
                path.moveTo(x0, y0);
                for (int i = 2; i < n; i += 2) {
                    path.lineTo(s.points.get(i), s.points.get(i + 1));
                }
                if (n == 2 || (n == 4 && x0 == x1 && y0 == y1)) {
                    path.lineTo(x0 + 0.1f, y0);
                }
                break;
        }
        canvas.drawPath(path, paint);
    }

    private static void arrow(Path path, float x0, float y0, float x1, float y1, float head) {
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        double angle = Math.atan2(y1 - y0, x1 - x0);
        double spread = Math.PI / 7;
        path.moveTo((float) (x1 - head * Math.cos(angle - spread)), (float) (y1 - head * Math.sin(angle - spread)));
        path.lineTo(x1, y1);
        path.lineTo((float) (x1 - head * Math.cos(angle + spread)), (float) (y1 - head * Math.sin(angle + spread)));
    }

    /** One pen or eraser stroke: its mode, colour, width and points (x, y pairs). */
    private static class Stroke {
        DrawType type = DrawType.CURVE;
        boolean rubber;
        int color;
        float width;
        final List<Float> points = new ArrayList<>();

        boolean isFreehand() {
            return rubber || type == DrawType.CURVE;
        }

        void add(float x, float y) {
            points.add(x);
            points.add(y);
        }

        /** A shape keeps only its start point and its current end point. */
        void setEnd(float x, float y) {
            while (points.size() > 2) {
                points.remove(points.size() - 1);
            }
            add(x, y);
        }

        void write(StringBuilder sb) {
            sb.append(type.name()).append(',').append(rubber ? 1 : 0).append(',').append(color)
                    .append(',').append(round(width));
            for (Float p : points) {
                sb.append(',').append(round(p));
            }
        }

        private static float round(float v) {
            return Math.round(v * 10) / 10f;
        }

        static Stroke read(String text) {
            String[] f = text.split(",");
            if (f.length < 6) {
                return null;
            }
            try {
                Stroke s = new Stroke();
                s.type = DrawType.valueOf(f[0].trim());
                s.rubber = "1".equals(f[1].trim());
                s.color = Integer.parseInt(f[2].trim());
                s.width = Float.parseFloat(f[3]);
                for (int i = 4; i + 1 < f.length; i += 2) {
                    s.add(Float.parseFloat(f[i]), Float.parseFloat(f[i + 1]));
                }
                return s;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
