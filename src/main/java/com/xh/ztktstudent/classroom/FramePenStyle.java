package com.xh.ztktstudent.classroom;

/**
 * Pen style carried as a frame: its nested StrokeStyle keeps the input type, color and line shape
 * as small integer codes, and defaults to pen, red and curve.
 */
public class FramePenStyle extends BaseFrame {

  public static class StrokeStyle {
    public static final int INPUT_PEN = 0x01;
        public static final int INPUT_RUBBER = 0x02;

    /**
     * These color codes are small ordinals, unlike the full 32-bit values with the same names in
     * SameVisionPresenter.
     */
    public static final int COLOR_RED = 0x01;
        public static final int COLOR_ORANGE = 0x02;
        public static final int COLOR_BLUE = 0x03;

    public static final int LINE_CURVE = 0x0000_0001;
        public static final int LINE_BEE   = 0x0000_0002;
        public static final int LINE_DASH  = 0x0000_0003;
        public static final int LINE_ARROW  = 0x0000_0004;

    int inputType = INPUT_PEN;
    int color = COLOR_RED;
    int lineType = LINE_CURVE;
    /**
     * Each setter call adds one, even when it passes the value already stored, so this counts
     * calls rather than changes.
     */
    int setCount = 0;

    public int getInputType() {
      return inputType;
    }

    public void setInputType(int inputType) {
      this.inputType = inputType;
      setCount++;
    }

    public int getColor() {
      return color;
    }

    public void setColor(int color) {
      this.color = color;
      setCount++;
    }

    public int getLineType() {
      return lineType;
    }

    public void setLineType(int lineType) {
      this.lineType = lineType;
      setCount++;
    }
  }

  public StrokeStyle strokeStyle = new StrokeStyle();
}
