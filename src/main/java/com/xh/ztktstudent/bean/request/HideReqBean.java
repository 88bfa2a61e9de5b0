/*
 * Holds one archriveFlag boolean, false until setArchriveFlag is called.
 */
package com.xh.ztktstudent.bean.request;

public class HideReqBean {
    private boolean archriveFlag;

    public boolean isArchriveFlag() {
        return archriveFlag;
    }

    public void setArchriveFlag(boolean archriveFlag) {
        this.archriveFlag = archriveFlag;
    }
}
