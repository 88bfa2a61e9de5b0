/*
 * Carries a redo push to subscribers as raw JSON text, which stays null until set.
 */
package com.xh.common.eventbus;

/**
 * Description：重做事件，json 为重做推送 RedoPush 的 JSON
 */
public class RedoEvent extends WsEvent {
    private String json;

    public RedoEvent() {
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
