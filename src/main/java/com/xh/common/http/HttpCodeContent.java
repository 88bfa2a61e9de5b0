/*
 * Holds a business error read from the server, its code and message; they start as 0 and null.
 */
package com.xh.common.http;

/**
 * Description：业务错误内容，JSON {code, msg}
 */
public class HttpCodeContent {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
