/*
 * Builds the relative paths for the course, answer, credit and user endpoints, and holds the
 * service ids used to route them. Every user-specific path reads the id from XHSPUtil under the
 * key ztktUserId at call time, so each path follows whichever user is stored when it is requested.
 * Most results go through getExchangeUrl, which returns its argument unchanged, so it is the one
 * place where those paths could be rewritten.
 */
package com.xh.common.http;

import com.xh.xhcore.common.util.XHSPUtil;

public class RequestUrls {

    /**
     * Service id for the box; CommonRequestUtil sends it together with boxHealth().
     */
    public static final String BOX_SERVICE_ID = "SA104002";
    public static final String CHANNEL_SERVICE_ID = "SB103017";
    /**
     * Unlike the two constants above, this id and microEnvironment are mutable static fields.
     */
    public static String KT_SERVICE_ID = "SA104003";
    public static int microEnvironment = 1;


    public static long getUserId() {
        return XHSPUtil.getLong("ztktUserId");
    }


    public static String getExchangeUrl(String subUrl) {
        return subUrl;
    }

    public static String getExchangeServiceID(String subServiceID) {
        return subServiceID;
    }

    /**
     * Uses the teachers segment rather than students; getGroupStudentInfo builds on it.
     */
    public static String getCommonRootUtl() {
        return "/api/v1/teachers/" + getUserId();
    }

    /**
     * 获取相应tab的课程列表
     */
    public static String courseList() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/");
    }

    /**
     * 获取隐藏课程列表
     */
    public static String courseHiddenList() {
        // courseList() already ends in a slash, so for user id 42 this gives
        // /api/v1/students/42/courses/hidden.
        return courseList() + "hidden";
    }

    /**
     * 根据关键字搜索课程
     */
    public static String courseSearch() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/search");
    }

    /**
     * 请求课程
     */
    public static String courseRequest() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/request");
    }

    /**
     * 切换课程的状态隐藏与否
     */
    public static String courseHidden(String courseID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/hidden_courses/" + courseID);
    }

    /**
     * 获取当前课程的详细信息
     */
    public static String courseDetail(String courseID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/" + courseID);
    }

    /**
     * 提交答案
     */
    public static String answerCommit(String courseID, String questionID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/" + courseID + "/questions/" + questionID + "/answer");
    }

    /**
     * 获取回答展示情况
     */
    public static String getDisplays(String courseID, String questionID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/" + courseID + "/questions/" + questionID + "/answers/displays");
    }

    /**
     * 获取个人积分
     */
    public static String getCreditsMsg() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/credits");
    }

    /**
     * 获取积分排行榜
     */
    public static String getCreditsRank() {
        // The only path here on version v2.
        return getExchangeUrl("/api/v2/students/" + getUserId() + "/credits/rank");
    }

    /**
     * 获取老师昵称
     */
    public static String getTeacherNikenames() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/teachers/nicknames");
    }

    /**
     * 获取客观题统计
     */
    public static String getStatist(String courseID, String questionID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/" + courseID + "/questions/" + questionID + "/answers/object");
    }

    /**
     * 获取重做题
     */
    public static String getRedoQuestion() {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/redoQuestions");
    }

    // 获取学生信息列表

    public static String getGroupStudentInfo() {
        return getExchangeUrl(getCommonRootUtl() + "/students/fetch");
    }

    /**
     * 获取用户信息
     */
    public static String getUseinfo() {
        // Adds the query userType=1 after a trailing slash.
        return getExchangeUrl("/api/v1/users/" + getUserId() + "/?userType=1");
    }

    /**
     * 课堂盒子健康探测
     */
    public static String boxHealth() {
        // Neither tied to the user nor passed through getExchangeUrl.
        return "/api/v1/box/health";
    }

    /**
     * 获取课程基本信息
     */
    public static String getCourseInformation(String courseID) {
        return getExchangeUrl("/api/v1/students/" + getUserId() + "/courses/" + courseID + "/basic");
    }
}
