/*
 * Event with no fields, so receivers act on its type alone.
 */
package com.xh.common.eventbus;

/**
 * Description：白板全部撤销
 */
public class AllStrokeEvent {

    public AllStrokeEvent() {
    }
}
