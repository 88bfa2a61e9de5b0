/*
 * Frame holding the touch events recorded for a slide; the list starts empty, and isEmpty reports
 * whether it holds no events.
 */
package com.xh.ztktstudent.classroom;

import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;

import java.util.ArrayList;
import java.util.List;

public class FrameMotionEvent extends BaseFrame{

  List<SameVisionActivity.MotionEvent0> eventList = new ArrayList<>();

    public boolean isEmpty() {
      return eventList.size()<1;
    }

    public List<SameVisionActivity.MotionEvent0> getEventList() {
      return eventList;
    }

    public void setEventList(List<SameVisionActivity.MotionEvent0> eventList) {
      this.eventList = eventList;
    }
  }
