/*
 * Carries an op code and a JSON string, which stay 0 and null until set.
 */
package com.xh.ztktstudent.bean.eventbus;

public class ReDoEvent {
    int opCode;
    String json;

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
