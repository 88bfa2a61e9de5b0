package com.xh.common.ws;

/**
 * 通道下发的消息外层：cmd 命令，ct 内容（WsBaseContent 的 JSON），from 发送者 id
 */
public class WsBase {
    private int cmd;
    private String ct;
    private String from;

    public int getCmd() {
        return cmd;
    }

    public String getCt() {
        return ct;
    }

    public String getFrom() {
        return from;
    }
}
