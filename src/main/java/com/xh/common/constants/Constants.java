/*
 * Holds the fixed codes the client sends and matches: numeric request and push types for the
 * server, result and heartbeat codes, and one key string. Values in 31xxx are student requests,
 * while 32xxx, including 32888 and 32999, are configuration pushes from the teacher side,
 * following the headings below. NICK_NAME_SPARSE_ARRAY is the only non-final member. It is one
 * process-wide map from int key to TeaNickName that any code may fill and read.
 */
package com.xh.common.constants;

import android.util.SparseArray;

import com.xh.ztktstudent.bean.daobean.TeaNickName;

public class Constants {

    /**成功*/
    public static final int HTTP_SUCCESS_R               =200;
    public static final int LOGIN_TYPE                   =1; // IOS 1 安卓2
    public static final int USER_TYPE                    =1;// 1学生 2老师
    public static final int SCRAWL_IVER                  =1; //涂鸦画板当前版本

    /**ZHENGTI 服务器接口类型*/
    public static final int ZTSRV_STU_GETSHOWINFO_REQ   =31015; //学生请求板书或教案或课程信息，根据（课程id,题目id,0,1：板书,2：教案）
    public static final int ZTSRV_STU_GETINTEGRAL_REQ    =31029; //获取积分
    public static final int ZTSRV_STU_GETINTEGRALRANK_REQ=31031; //获取积分排行
    public static final int ZTSRV_STU_GETTCHNKNAME_REQ   =31033; //获取老师别名

    /**ZHENGTI 服务器配置接口类型*/
    public static final int ZTSRV_ACP_SETSHOWINFO        =32001; //老师给学生推送已经generate后的加密图片展示						板书
    public static final int ZTSRV_ACP_FORCEREWORK        =32002; //老师强制要求学生重做（PC）
    public static final int ZTSRV_ACP_CRTINFO            =32006; //在上课或者看课的过程中，修正显示的课程信息
    public static final int ZTSRV_ACP_SETSYNCHRON_REQ    =32008; //设置同步状态
    public static final int ZTSRV_ACP_SETNOTE_REQ        =32009; //老师设置笔记状态
    public static final int ZTSRV_ACP_REPMSG             =32999; //老师消息推送到学生端消息
    public static final int ZTSRV_ACP_TIPMSG             =32888; //老师消息推送到学生端弹框
    public static final int ZTSRV_ACP_LOCALPPT           =32011; //老师给学生推送已经generate的PPT文件							板书

    public static final int NETWORK_SUCCESS              =107000000;
    public static final int OP_HEART                     =30001;//心跳
    /**
     * 服务器主动断开连接之后重新连接 服务器保持连接
     */
    public static final int OP_KEEP_ALIVE                =10105;

    public static final int OP_QUSTION_DETAIL            =30005; //获取问题详情

    public static final int GETCLASSDETAIL_REQ           =31003;//请求课程详情
    public static final int GET_CLASS_ROOM               =31005;//获取教室id
    public static final int COMMITANSWER_REQ             =31007;//提交答案
    public static final int GET_SEARCH_LIST              =31009;//获取搜索列表
    public static final int STU_REQJOIN_REQ              =31011;//学生请求上课
    public static final int GETCORTINFO_REQ              =31013;//获取答案变化（关注点）
    public static final int GETINFORMLIST_REQ            =31021;//通知老师板书日志信息
    public static final int GETSTATIST_REQ               =31017;//统计老师教案和板书的浏览情况
    public static final int SETARCHIVE_REQ               =31023;//设置存档
    /**
     * Repeats the value 31021 of GETINFORMLIST_REQ, so a handler matching by value treats both
     * names alike.
     */
    public static final int GET_INFORM_LIST              =31021;

    /**
     * SparseArray has no internal locking, so filling it on one thread while reading it on another
     * needs outside coordination. It stays empty until some caller puts entries in.
     */
    public static SparseArray<TeaNickName> NICK_NAME_SPARSE_ARRAY   = new SparseArray<TeaNickName>();
    public static final String KEY_CLASS_ID              ="KEY_CLASS_ID";

}
