/*
 * Holds a classroom list response: total and current class counts, an update timestamp and a list
 * of nested ClassListBean entries. getClassRoomOutput turns it into a GetClassRoomOutput by
 * copying the three scalar values and converting each ClassListBean into a ClassList through the
 * private getClassChangeList. The conversion copies field by field. A field added to ClassListBean
 * reaches ClassList only if a matching set call is added to that loop. Converting only reads this
 * bean and builds new objects on every call.
 */
package com.xh.ztktstudent.bean.response;

import com.xh.ztktstudent.bean.daobean.ClassList;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomBean {

    private int classCounts;
    private int currentCounts;
    private long updateTime;
    /**
     * Entries keep the order the response delivers them in. getClassChangeList keeps that order
     * and needs this list to be non-null. An empty list converts to an empty ClassList list.
     */
    private List<ClassListBean> classList;

    public int getClassCounts() {
        return classCounts;
    }

    public void setClassCounts(int classCounts) {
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

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    /**
     * Builds one ClassList per ClassListBean, in the same order, copying all thirteen fields from
     * courseId through microCourse with one set call each. Inside the loop the local name
     * classList hides the field, so every set call targets the new ClassList. The loop's source
     * list was read from the field before the first pass. With two beans the result holds two new
     * ClassList objects, and the beans are not changed.
     */
    private List<ClassList> getClassChangeList() {
        List<ClassList> classLists = new ArrayList<>();
        for (ClassListBean classListBean : classList) {
            ClassList classList = new ClassList();
            classList.setCourseId(classListBean.getCourseId());
            classList.setDelFlag(classListBean.isDelFlag());
            classList.setUserId(classListBean.getUserId());
            classList.setTchName(classListBean.getTchName());
            classList.setTchNkName(classListBean.getTchNkName());
            classList.setCreateTime(classListBean.getCreateTime());
            classList.setUpdateTime(classListBean.getUpdateTime());
            classList.setClassDesc(classListBean.getClassDesc());
            classList.setClassIdChn(classListBean.getClassIdChn());
            classList.setPptUrl(classListBean.getPptUrl());
            classList.setCompleteFlag(classListBean.isCompleteFlag());
            classList.setQut(classListBean.getQut());
            classList.setMicroCourse(classListBean.isMicroCourse());
            classLists.add(classList);
        }
        return classLists;
    }


    /**
     * Makes a fresh GetClassRoomOutput on each call, and its class list is a new list of new
     * ClassList objects. Later edits to this bean's entries therefore do not reach an output
     * already built. classList must be set before this is called.
     */
    public GetClassRoomOutput getClassRoomOutput() {
        GetClassRoomOutput getClassRoomOutput = new GetClassRoomOutput();
        getClassRoomOutput.setClassCounts(getClassCounts());
        getClassRoomOutput.setCurrentCounts(getCurrentCounts());
        getClassRoomOutput.setUpdateTime(getUpdateTime());
        getClassRoomOutput.setClassList(getClassChangeList());
        return getClassRoomOutput;

    }


    /**
     * One class entry as delivered in the response. Its boolean fields use is-prefixed getters,
     * which getClassChangeList calls to copy them.
     */
    public static class ClassListBean {

        private String courseId;
        private boolean delFlag;
        private int userId;
        private String tchName;
        private String tchNkName;
        private long createTime;
        private long updateTime;
        private String classDesc;
        private String classIdChn;
        private String pptUrl;
        private boolean completeFlag;
        private long qut;
        private boolean microCourse;

        public boolean isMicroCourse() {
            return microCourse;
        }

        public void setMicroCourse(boolean microCourse) {
            this.microCourse = microCourse;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTchName() {
            return tchName;
        }

        public void setTchName(String tchName) {
            this.tchName = tchName;
        }

        public String getTchNkName() {
            return tchNkName;
        }

        public void setTchNkName(String tchNkName) {
            this.tchNkName = tchNkName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getClassDesc() {
            return classDesc;
        }

        public void setClassDesc(String classDesc) {
            this.classDesc = classDesc;
        }

        public String getClassIdChn() {
            return classIdChn;
        }

        public void setClassIdChn(String classIdChn) {
            this.classIdChn = classIdChn;
        }

        public String getPptUrl() {
            return pptUrl;
        }

        public void setPptUrl(String pptUrl) {
            this.pptUrl = pptUrl;
        }

        public boolean isCompleteFlag() {
            return completeFlag;
        }

        public void setCompleteFlag(boolean completeFlag) {
            this.completeFlag = completeFlag;
        }

        public long getQut() {
            return qut;
        }

        public void setQut(long qut) {
            this.qut = qut;
        }
    }
}
