/*
 * Holds an outgoing channel message: a long receiver id and a text body, both with getters and
 * setters, plus a tags list that this class only exposes and never assigns.
 */
package com.xh.wslibrary.bean;

import java.util.List;

/**
 * 发给通道的消息：userId 接收者，msg 内容，tags 群发标签
 */
public class MessageString {
    private long userId;
    private String msg;
    private List<String> tags;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getTags() {
        return tags;
    }
}
