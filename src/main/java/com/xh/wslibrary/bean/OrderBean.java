/*
 * Builds a channel command field by field: id, rt, the content string, the command number and the
 * tag list are all set through setters, and the class has no getters.
 */
package com.xh.wslibrary.bean;

import java.util.List;

/**
 * 通道指令：id 接收者或学校 id，rt，ct 内容，cmd 2 单聊 3 群发，tags 群发标签
 */
public class OrderBean {
    private String id;
    private int rt;
    private String ct;
    private int cmd;
    private List<String> tags;

    public void setId(String id) {
        this.id = id;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
