/*
 * Holds a service list reply: a version number, a service type string and a list of Server
 * entries, behind plain getters and setters that check nothing.
 */
package com.xh.common.widget;

import com.xh.common.util.Server;

import java.util.List;

class XsList {
    private int iVersion;//接口版本号
    private String sServiceType;
    /**
     * Stored and returned as the same reference, so callers share one list.
     */
    private List<Server> xsList;


    public List<Server> getXsList() {
        return xsList;
    }

    public void setXsList(List<Server> xsList) {
        this.xsList = xsList;
    }

    public String getsServiceType() {
        return sServiceType;
    }

    public void setsServiceType(String sServiceType) {
        this.sServiceType = sServiceType;
    }

    public int getiVersion() {
        return iVersion;
    }

    public void setiVersion(int iVersion) {
        this.iVersion = iVersion;
    }
}
