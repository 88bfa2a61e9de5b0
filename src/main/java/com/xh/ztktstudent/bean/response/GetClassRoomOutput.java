/*
 * Holds one page of a student's course list, with plain getters and setters and no checks. Any
 * field never set keeps its Java default: 0 for the two counts and the update time, null for
 * classList.
 */
package com.xh.ztktstudent.bean.response;

import com.xh.ztktstudent.bean.daobean.ClassList;

import java.util.List;

/**
 * One page of a student's courses: counts, the latest update time and the courses.
 */
public class GetClassRoomOutput {
    private long classCounts;
    private int currentCounts;
    private long updateTime;
    /**
     * May be null rather than empty when never set, so check it before iterating.
     */
    private List<ClassList> classList;

    public long getClassCounts() {
        return classCounts;
    }

    public void setClassCounts(long classCounts) {
        this.classCounts = classCounts;
    }

    public int getCurrentCounts() {
        return currentCounts;
    }

    public void setCurrentCounts(int currentCounts) {
        this.currentCounts = currentCounts;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<ClassList> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassList> classList) {
        this.classList = classList;
    }
}
