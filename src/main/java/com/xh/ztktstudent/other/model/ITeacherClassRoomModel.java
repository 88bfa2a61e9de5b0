/*
 * Contract for the teacher's course screen: fetch its courses, and apply for a package by package
 * id and course id.
 */
package com.xh.ztktstudent.other.model;

/**
 * 老师课表界面的model层
 */

public interface ITeacherClassRoomModel {

    public void getClassRoom(OnGetClassRoomFinishedListener onGetClassRoomFinishedListener);
    public void applyClassRoom(String packageId, OnApplyFinishedListener onApplyFinishedListener,long courseId);

    public interface OnGetClassRoomFinishedListener{
        public void onSuccess();
        /**
         * Errors here arrive as one string, unlike applyError's title, code and message.
         */
        public void onError(String error);
    }
    public interface OnApplyFinishedListener{
        public void applySuccess();
        public void applyError(String title, int code, String msg);
    }
}
