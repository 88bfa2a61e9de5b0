/*
 * WsEvent subclass pairing a course id with a PptSameVisionOperate payload. The no-arg constructor
 * leaves both null, so receivers see only what the sender set through the setters.
 */
package com.xh.common.eventbus;

import com.xh.common.ws.PptSameVisionOperate;

/**
 * Description：PPT同屏操作
 */
public class PptSameVisionEvent extends WsEvent {
    private String courseId;
    private PptSameVisionOperate pptSameVision;

    public PptSameVisionEvent() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public PptSameVisionOperate getPptSameVision() {
        return pptSameVision;
    }

    public void setPptSameVision(PptSameVisionOperate pptSameVision) {
        this.pptSameVision = pptSameVision;
    }
}
