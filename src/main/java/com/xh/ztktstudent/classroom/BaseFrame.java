/*
 * Base type for classroom frames: holds the slide index and a Gson instance, which Gson itself
 * skips when serializing because the field is transient.
 */
package com.xh.ztktstudent.classroom;

import com.google.gson.Gson;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;

public abstract class BaseFrame {
  transient protected Gson gs = new Gson();
  int pptIndex = 0;

  /**
   * Ignores the state argument and always returns a new, empty FrameMotionEvent.
   */
  public static BaseFrame create(SameVisionActivity.State state) {
    return new FrameMotionEvent();
  }

  public int getPptIndex() {
    return pptIndex;
  }

  public void setPptIndex(int pptIndex) {
    this.pptIndex = pptIndex;
  }
}
