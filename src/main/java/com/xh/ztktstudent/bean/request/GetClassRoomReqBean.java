/*
 * Request parameters: version, size, an ict value, an archive flag, a request timestamp and a
 * search order. Every field is primitive, so anything not set stays 0 or false.
 */
package com.xh.ztktstudent.bean.request;

public class GetClassRoomReqBean {
    public GetClassRoomReqBean() {
    }

    private int version;
    private int size;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    private long ict;

    public long getiCt() {
        return ict;
    }

    public void setiCt(long ict) {
        this.ict = ict;
    }

    private boolean archiveFlag;

    public boolean isArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(boolean archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    private long reqTime;//时间戳
    private int searchOrder;

    /**
     * reqTime arrives as an int and is widened to the long field, so this constructor only takes
     * values within the int range; setReqTime accepts the full long range.
     */
    public GetClassRoomReqBean(int reqTime, int searchOrder) {
        this.reqTime = reqTime;
        this.searchOrder = searchOrder;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public int getSearchOrder() {
        return searchOrder;
    }

    public void setSearchOrder(int searchOrder) {
        this.searchOrder = searchOrder;
    }
}
