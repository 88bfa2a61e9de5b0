/*
 * Holds a class search response: two counts, an update time and a list of ClassListBean entries,
 * one per class. Every member is a plain field with a getter and setter. Nothing validates or
 * derives values, so a field that is never set keeps its Java default of 0, false or null. A
 * caller must check classList for null before iterating.
 */
package com.xh.ztktstudent.bean.response;

import java.util.List;

public class SearchOutput {
    private int classCounts;
    private int currentCounts;
    private long updateTime;
    /**
     * May be null, and its length is not checked against classCounts or currentCounts.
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
     * A static nested class, so it can be created without a SearchOutput instance. The javadoc
     * lists the expected keys with sample values.
     */
    public static class ClassListBean {
        /**
         * courseId : 10000004005121
         * delFlag : false
         * userId : 0
         * tchName : tchName
         * tchNkName : tchNkName
         * classIdChn : 通道码
         * classDesc : 我要测试多行文本
         * createTime : 1667983383000
         * updateTime : 1667983826000
         * reqStatus : 2
         * open : true
         * join : true
         */
        private String courseId;
        /**
         * The sample courseId above, 10000004005121, is larger than the int maximum of 2147483647.
         * courseId is therefore held as a String rather than an int.
         */
        private boolean delFlag;
        private int userId;
        private String tchName;
        private String tchNkName;
        private String classIdChn;
        private String classDesc;
        /**
         * pptUrl does not appear in the sample key list above, so it may stay null.
         */
        private String pptUrl;
        /**
         * Both timestamps use long because the sample value 1667983383000 is larger than the int
         * range.
         */
        private long createTime;
        private long updateTime;
        private int reqStatus;
        private boolean open;
        private boolean join;

        /**
         * The boolean getters use the is prefix, so open and join appear as bean properties named
         * open and join.
         */
        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isJoin() {
            return join;
        }

        public void setJoin(boolean join) {
            this.join = join;
        }

        public String getPptUrl() {
            return pptUrl;
        }

        public void setPptUrl(String pptUrl) {
            this.pptUrl = pptUrl;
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

        public int getReqStatus() {
            return reqStatus;
        }

        public void setReqStatus(int reqStatus) {
            this.reqStatus = reqStatus;
        }
    }
}
