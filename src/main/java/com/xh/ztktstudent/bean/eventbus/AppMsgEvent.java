/*
 * Carries one message string; msg stays null until setMsg is called.
 */
package com.xh.ztktstudent.bean.eventbus;

public class AppMsgEvent {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
