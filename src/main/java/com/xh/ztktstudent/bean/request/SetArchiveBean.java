/*
 * Holds one archriveFlag, set by the constructor or the setter; the no-arg constructor leaves it
 * false.
 */
package com.xh.ztktstudent.bean.request;

public class SetArchiveBean {
    private boolean archriveFlag;

    public SetArchiveBean(boolean archriveFlag) {
        this.archriveFlag = archriveFlag;
    }

    public SetArchiveBean() {
    }

    public boolean isArchriveFlag() {
        return archriveFlag;
    }

    public void setArchriveFlag(boolean archriveFlag) {
        this.archriveFlag = archriveFlag;
    }
}
