/*
 * Base event holding a wsCode string, inherited by CorrectEvent and PptSameVisionEvent.
 */
package com.xh.common.eventbus;

/**
 * Description：WebSocket事件
 */
public class WsEvent {
    private String wsCode;  //WebSocket编码

    public WsEvent() {
    }

    public String getWsCode() {
        return wsCode;
    }

    public void setWsCode(String wsCode) {
        this.wsCode = wsCode;
    }
}
