/*
 * Frame for a slide switch that carries a raw index, a slide number and an animation step
 * alongside the inherited pptIndex.
 */
package com.xh.ztktstudent.classroom;

public class FramePptSwitch extends BaseFrame {
  /**
   * None of the three fields is derived from another; each setter stores only its own value.
   */
  int pptIndexRaw;
  int pptIndexRawSlide;
  int pptIndexRawAnimIndex;


  public int getPptIndexRaw() {
    return pptIndexRaw;
  }

  public int getPptIndexRawSlide() {
    return pptIndexRawSlide;
  }

  public void setPptIndexRawSlide(int pptIndexRawSlide) {
    this.pptIndexRawSlide = pptIndexRawSlide;
  }

  public int getPptIndexRawAnimIndex() {
    return pptIndexRawAnimIndex;
  }

  public void setPptIndexRawAnimIndex(int pptIndexRawAnimIndex) {
    this.pptIndexRawAnimIndex = pptIndexRawAnimIndex;
  }

  public void setPptIndexRaw(int pptIndex) {
    this.pptIndexRaw = pptIndex;
  }
}
