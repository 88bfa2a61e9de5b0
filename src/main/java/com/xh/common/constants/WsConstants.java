/*
 * Six-digit message type codes for student presence, answers, heartbeat, connection, redo and PPT
 * sync-view messages. They are strings, so handlers must compare them as text with equals; the
 * same digits held as an int would not match. The 30002x group covers the sync-view commands.
 */
package com.xh.common.constants;

public class WsConstants {

    public static final String NOTIFY_TEACHER = "340000"; //通知老师学生信息
    public static final String IN_SCHOOL = "340001"; //学生进入学校
    public static final String OUT_SCHOOL = "340002"; //学生离开学校
    public static final String SUBMIT_ANSWER = "300002"; //学生提交答案
    public static final String HEART_BEAT = "330000"; //心跳
    public static final String CONNECT_SUC = "310001"; //连接成功
    public static final String CORRECT_PUSH = "300011"; //单个题提交
    public static final String REDO_PUSH = "300012"; //推送强制重做命令
    public static final String APPLY_COURSE = "300001"; //学生请求上课
    public static final String PPT_SAME_VISION = "300021"; //学生进入同步视窗
    public static final String PPT_SAME_VISION_OPERATE = "300022"; //ppt同步视窗操作
    public static final String PPT_OLD_OPERATE = "300023"; //判断上课学生端是否支持ppt同步视窗
    public static final String PPT_SAME_VISION_STROKE = "300024"; //主动拉取ppt进入同步视窗时的笔画
    public static final String PUSH_ALL_STROKE = "300025"; //主动推送ppt进入同步视窗时的笔画
    public static final String PPT_FULL_SCREEN = "300026"; //推送全屏

}
