/*
 * Pairs a message type string with a payload string; both have getters and setters, and neither
 * value is checked.
 */
package com.xh.common.ws;

/**
 * 通道消息内容：msgType 消息类型，payload 具体内容的 JSON
 */
public class WsBaseContent {
    private String msgType;
    private String payload;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
