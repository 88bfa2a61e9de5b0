/*
 * Frame that pairs a slide's stroke data, kept as a string, with the touch events behind it and
 * the pen style they were drawn with.
 */
package com.xh.ztktstudent.classroom;

import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;

import java.util.List;

public class FrameShoot extends BaseFrame {
  /**
   * Starts null, unlike stroke and strokeStyle, so it must be set before the list is read.
   */
  private List<SameVisionActivity.MotionEvent0> motionEvent0s;
  String stroke = "";
  FramePenStyle.StrokeStyle strokeStyle = new FramePenStyle.StrokeStyle();

  public List<SameVisionActivity.MotionEvent0> getMotionEvent0s() {
    return motionEvent0s;
  }

  public void setMotionEvent0s(List<SameVisionActivity.MotionEvent0> motionEvent0s) {
    this.motionEvent0s = motionEvent0s;
  }

  public String getStroke() {
    return stroke;
  }

  public void setStroke(String stroke) {
    this.stroke = stroke;
  }

  public FramePenStyle.StrokeStyle getStrokeStyle() {
    return strokeStyle;
  }

  public void setStrokeStyle(FramePenStyle.StrokeStyle strokeStyle) {
    this.strokeStyle = strokeStyle;
  }
}
