/*
 * Plain holder for a client's school id and version number, both stored as ints.
 */
package com.xh.common.base;

/**
 * 说明:客户端信息
 */
public class ClientInfo {
    int iSchoolId ;
    int iVer ;

    public int getiSchoolId() {
        return iSchoolId;
    }

    public void setiSchoolId(int iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public int getiVer() {
        return iVer;
    }

    public void setiVer(int iVer) {
        this.iVer = iVer;
    }
}
