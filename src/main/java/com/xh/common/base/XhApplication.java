/*
 * Application subclass that holds process-wide state and handles server push events. It keeps the
 * user id, session, school id, TCP address, server address table, display density and the current
 * UI context. onCreate wires the pieces together: it creates the main-thread error Handler,
 * initialises the database and log managers, and registers this object with EventBus. The
 * subscriber methods then run on the main thread. Depending on an event's op code or ws code, they
 * write rework records, reset answer corrections, update a question's score or pass same-screen
 * state to SameVisionActivity. getAppConfig supplies the service map, storage credentials and
 * request strategy to the base class.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.leakcanary.LeakCanary;
import com.xh.common.db.DbCore;
import com.xh.common.db.DbUtil;
import com.xh.common.db.QuestionInputDaoFunction;
import com.xh.common.eventbus.RedoEvent;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.LogToFile;
import com.xh.common.widget.AlertPromptDialog;
import com.xh.logutils.LogLevel;
import com.xh.logutils.LogManager;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.bean.ForcereWork;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.xh.ztktstudent.bean.eventbus.PptDownloadEvent;
import com.xh.ztktstudent.bean.eventbus.PushEvent;
import com.xh.ztktstudent.bean.response.PushCommonOutput;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.presenter.impl.MainPresenter;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.QuestionInputDao;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XhApplication extends XhBaseApplication {

    /**
     * Assigned in onCreate, so getXHApplication returns null until the framework has created the
     * application.
     */
    private static XhApplication sXhApplication;

    public static final String APP_ID = "CA104003";
    public static final String PLATFORM_URL = "http://common.classnet.example/overt/";
    public static final String UPLOAD_URL = "http://filesoss.classnet.example/XHFileServer/file/upload/CA104001";
    public static final String FORCE_UPLOAD_URL = "http://files.classnet.example/XHFileServer/file/download/CA104001";
    public static final String MICRO_SERVICE_URL_PRODUCT = "http://ms.classnet.example/XhServerMg/GetXsList";
    public static final String MICRO_SERVICE_URL_TEST = "http://192.168.5.57:30401/XhServerMg/GetXsList";
    public static final String PREFIX = "+";
    /**
     * Set from outside this class; while non-null it is used for error toasts and is cast to
     * BaseActivity for the rework dialog, so it must hold a BaseActivity whenever it is set.
     */
    public static Context uiContext;
    private String mUserId;
    private String mSession;
    private static final String TAG = "XHApp";
    private static String TEST_KT_SERVICE_ID_URL = "http://smartclass.test.example";
    private static String TEST_BOX_SERVICE_ID_URL = "192.168.40.28:8066";
    private static String TEST_CHANNEL_SERVICE_ID_URL = "192.168.5.245:8000";

    private static String PRODUCT_KT_SERVICE_ID_URL = "smartclass.classnet.example";
    private static String PRODUCT_CHANNEL_SERVICE_ID_URL = "203.0.113.36:8000";

    /**
     * Built in onCreate on the main Looper; a message with what == E_ERROR and a String obj
     * becomes a short toast.
     */
    public static Handler mMainHandler;// 主线程Handler

    public static final int E_ERROR = 1;
    private static final int ADD_SCORE_PUSH_CODE = 17;
    /**
     * Filled once in onCreate from getDisplayMetrics().
     */
    public static float density;

    public static String tcpIp;
    public static int tcpPort;
    private String mSchoolId;

    public static Handler baseActivityHandler;
    private static final String PLUS = "+";// 加号
    public static final String KEY_SERVER_ADDR_TABLE = "KEY_SERVER_ADDR_TABLE";
    public static final String KEY_SERVER_PORT = "KEY_SERVER_PORT";
    public static final String KEY_SERVER_ADDR = "KEY_SERVER_ADDR";
    /**
     * Kept only in memory; saveServer writes a table to preferences but does not assign this
     * field.
     */
    static AddrTable addrTable;
    static int domainNetworkType;

    public static int handlerSetter;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installs LeakCanary before the rest of startup.
        LeakCanary.install(this);
        XHLog.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE);

        // Only start and stop are logged, each with the activity's hashCode, so the log can pair
        // the two calls of the same instance.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                XHLog.d(TAG, "0090 activity.stat@" + activity.hashCode());
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                XHLog.d(TAG, "0090 activity.stop@" + activity.hashCode());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // 获取显示密度
        density = getDisplayMetrics().density;
        sXhApplication = this;
        // Because it is bound to the main Looper, any thread can post E_ERROR and the Toast is
        // still shown on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case E_ERROR:
                        // With no UI context the message is dropped silently.
                        if (uiContext != null) {

                            Toast.makeText(uiContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        // The database layer is initialised before this object registers with EventBus, whose
        // handlers below query it through DbUtil.
        DbCore.init(this);
        EventBus.getDefault().register(this);
        LogManager.getInstance().init(this);
        // File logging starts on a separate thread and only when a stored user exists; with no
        // user it is skipped.
        final CPVDUser cpvdUser = CPVDUserData.getUser(this);
        if (cpvdUser != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogToFile.init(getXHApplication(), cpvdUser);
                }
            }).start();
        }

    }


    /**
     * Returns the id given to setUserId, or null before that call.
     */
    @Override
    public String getM() {
        return mUserId;
    }

    @Override
    public String getS() {
        // Returns the value from setSession, or null until it is set.
        return mSession;
    }

    @Override
    public String getC() {
        // Constant "1300" for every caller.
        return "1300";
    }

    /**
     * Left empty, so this override adds no root URLs.
     */
    @Override
    public void initRootUrlMap() {
    }

    /**
     * Always 1 in this class.
     */
    public int isStudentClient() {
        return 1;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setSession(String session) {
        this.mSession = session;
    }

    public static XhApplication getXHApplication() {
        return sXhApplication;
    }

    public static String getTcpIp() {
        return tcpIp;
    }

    public static int getTcpPort() {
        return tcpPort;
    }

    public String getSchoolId() {
        return mSchoolId;
    }

    public void setSchoolId(String schoolId) {
        this.mSchoolId = schoolId;
    }

    public static void setTcpIp(String tcpIp) {
        XhApplication.tcpIp = tcpIp;
    }

    public static void setTcpPort(int tcpPort) {
        XhApplication.tcpPort = tcpPort;
    }

    public String getReworkQuestionId() {
        return reworkQuestionId;
    }

    public void setReworkQuestionId(String reworkQuestionId) {
        this.reworkQuestionId = reworkQuestionId;
    }

    /**
     * Question id of a rework that arrived while no UI context existed; empty string means none is
     * pending.
     */
    String reworkQuestionId = "";

    /**
     * Dispatches push events by op code: 32002 forced rework, 32008 same-screen state, 32009
     * handwriting, 32888 score. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFrom(PushEvent pushEvent) {
        if (pushEvent.getOpCode() == 32002) {
            handleReWork(pushEvent);
        } else if (pushEvent.getOpCode() == 32008) {// 收到同屏状态
            // Same-screen state is handled only while SameVisionActivity is not started.
            // ifSynchron 1 stores the class id and box flag and then checks the PPT download. 0
            // resets the class id to "-1". Any other value changes nothing.
            if (!SameVisionActivity.isStarted()) {
                XHLog.d(TAG, "0064 收到同屏消息 json=" + pushEvent.getJson());
                Gson gs = new Gson();
                SameVisionActivity.SameVisionBean sameVisionBean = gs.fromJson(pushEvent.getJson(), SameVisionActivity.SameVisionBean.class);
                if (sameVisionBean.getIfSynchron() == 1) {//同步屏
                    SameVisionActivity.setSameVisionClassId(pushEvent.getClassId());
                    SameVisionActivity.fromBox = pushEvent.isFromBox();
                        XHLog.d(TAG, "015 收到同屏消息，检查ppt");
                        MainPresenter.checkPPTDownload();
                } else if (sameVisionBean.getIfSynchron() == 0) {
                    SameVisionActivity.setSameVisionClassId("-1");
                }
            }

        } else if (pushEvent.getOpCode() == 32009) {// 笔迹推送
            XHLog.d(TAG, "00571 xhapp 推送");
            // Handwriting is queued into SameVisionActivity only while it is not alive; otherwise
            // this handler just logs.
            if (!SameVisionActivity.isActivityLived()) {
                XHLog.d(TAG, "00571 收到笔迹消息");
                SameVisionActivity.appendPushEvent(pushEvent);
            }
        } else if (pushEvent.getOpCode() == 32888) {// 加分
            Gson gs = new Gson();
            PushCommonOutput pushCommonOutput = null;
            // On a parse failure the stack trace is printed and pushCommonOutput stays null, so
            // the event is skipped.
            try {
                pushCommonOutput = gs.fromJson(pushEvent.getJson(),
                        PushCommonOutput.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushCommonOutput != null) {
                // Only control mode 17 changes a score; other modes fall through to the log line.
                if (pushCommonOutput.getControlMode() == ADD_SCORE_PUSH_CODE) {
                    String content = pushCommonOutput.getContent();
                    // An optional leading plus is stripped before parsing, e.g. "+5" becomes "5"
                    // and then the score 5.
                    if (content.startsWith(PLUS)) {
                        content = content.substring(1);
                    }
                    int score = Integer.parseInt(content);
                    long questId = pushCommonOutput.getQuestId();
                    // Looks up questions by the pushed quest id; only the first match gets the new
                    // popScore and is written back, and an empty result leaves the database
                    // unchanged.
                    List<Question> questionList = DbUtil.getClassReviewService()
                            .queryBuilder()
                            .where(QuestionDao.Properties.QuestionId.eq(questId))
                            .list();
                    if (questionList.size() > 0) {
                        Question question = questionList.get(0);
                        question.setPopScore(score);
                        DbUtil.getClassReviewService().update(question);
                    }
                }
                // Logged for every successfully parsed score event, whatever its control mode.
                XHLog.d(TAG, "005 event=" + pushEvent.getJson());
            }
        }
    }

    /**
     * Each failed PPT download event triggers another download check; successful ones are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPPTDownloadFail(PptDownloadEvent event) {
        if (!event.isSuccess()) {
            MainPresenter.checkPPTDownload();
        }
    }

    /**
     * 接收被重做的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redoPush(RedoEvent redoEvent) {
        // Only ws code "300012" is handled; other redo events do nothing.
        String wsCode = redoEvent.getWsCode();
        if ("300012".equals(wsCode)) {
            String json = redoEvent.getJson();
            ForcereWork forceReWork = JsonUtil.parseObject(json, ForcereWork.class);
            // unique() returns null when no question matches, and then nothing is written.
            Question question = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(forceReWork.getQuestId())).unique();
            if (question != null) {
                String classId = question.getClassId();
                ForceReworkList forceReworkList = new ForceReworkList();
                forceReworkList.setClassId(classId);
                forceReworkList.setQuestId(forceReWork.getQuestId());
                forceReworkList.setTopicId(forceReWork.getTopicId());
                // The rework record is inserted or replaced, and then every stored input for the
                // question has its correction cleared and is saved in one batch update.
                DbUtil.getForceReworkListFunction().insertOrUpdate(forceReworkList);
                QuestionInputDaoFunction daoFunction = DbUtil.getQuestionInputDaoFunction();
                List<QuestionInput> questionInputList = daoFunction
                        .queryBuilder()
                        .where(QuestionInputDao.Properties.QuestionId
                                .eq(forceReWork.getQuestId()))
                        .list();
                for (QuestionInput newQuestionInput : questionInputList) {
                    newQuestionInput.setCorrection("");
                }
                daoFunction.update(questionInputList);
                // The student is prompted only when both sight and answer status are true. With no
                // UI context, the id is kept in reworkQuestionId for later; otherwise BaseActivity
                // shows the dialog at once.
                if (question.getSightStatus() && question.getAnswerStatus()) {//提示学生需要重做
                    if (uiContext == null) {
                        reworkQuestionId = forceReWork.getQuestId();
                    } else {
                        ((BaseActivity) uiContext).showReworkDialog(forceReworkList);
                    }
                }
            }
        }
    }

    //同屏，退出同屏
    void handleSameVision(PushEvent pushEvent) {
        XHLog.d(TAG, "0057 同屏,退出同屏");
        Gson gs = new Gson();
        SameVisionActivity.SameVisionBean sameVisionBean = gs.fromJson(pushEvent.getJson(), SameVisionActivity.SameVisionBean.class);
        if (sameVisionBean.getIfSynchron() == 1) {//同步屏
            XHLog.d(TAG, "0057 classid=" + pushEvent.getClassId());
            ClassList classList = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(pushEvent.getClassId())).unique();
            if (classList == null || TextUtils.isEmpty(classList.getPptPath())) {
                XHLog.d(TAG, "0062 等待同屏 classid=" + pushEvent.getClassId());
            }
        }
    }

    //强制重做
    void handleReWork(PushEvent pushEvent) {

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isScreenOn()) {
        }
        String json = pushEvent.getJson();
        // The quest id and topic id from this JSON feed both the question lookup and the new
        // ForceReworkList row.
        ForcereWork forceReWork = JsonUtil.parseObject(json, ForcereWork.class);
        Question question = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(forceReWork.getQuestId())).unique();
        if (question != null) {
            String classId = question.getClassId();
            ForceReworkList forceReworkList = new ForceReworkList();
            forceReworkList.setClassId(classId);
            forceReworkList.setQuestId(forceReWork.getQuestId());
            forceReworkList.setTopicId(forceReWork.getTopicId());
            DbUtil.getForceReworkListFunction().insertOrUpdate(forceReworkList);
            QuestionInputDaoFunction daoFunction = DbUtil.getQuestionInputDaoFunction();
            List<QuestionInput> questionInputList = daoFunction
                    .queryBuilder()
                    .where(QuestionInputDao.Properties.QuestionId
                            .eq(forceReWork.getQuestId()))
                    .list();
            for (QuestionInput newQuestionInput : questionInputList) {
                newQuestionInput.setCorrection("");
            }
            daoFunction.update(questionInputList);
            // Same prompt rule as redoPush: both statuses true, and either a deferred id or an
            // immediate dialog depending on uiContext.
            if (question.getSightStatus() && question.getAnswerStatus()) {//提示学生需要重做
                if (uiContext == null) {
                    reworkQuestionId = forceReWork.getQuestId();
                } else {
                    ((BaseActivity) uiContext).showReworkDialog(forceReworkList);
                }
            }
        }
    }

    /**
     * Serialises the table to JSON and stores it in shared preferences under
     * KEY_SERVER_ADDR_TABLE.
     */
    public static void saveServer(AddrTable table) {
        String json = JsonUtil.toJsonString(table);
        XHSPUtil.put(KEY_SERVER_ADDR_TABLE, json);
    }


    public static DisplayMetrics getDisplayMetrics() {

        // Reads metrics through mContext from the base class; onCreate calls this to fill density.
        return mContext.getResources().getDisplayMetrics();

    }

    public static void setDomainNetworkType(int networkType) {
        // Stored in a static field that nothing else in this class reads.
        domainNetworkType = networkType;
    }

    public static AddrTable getAddrTable() {
        return addrTable;
    }

    public static void setAddrTable(AddrTable addrTable) {
        XhApplication.addrTable = addrTable;
    }

    AlertPromptDialog dialogRework;
    public static boolean enableSameVision;
    public static boolean isBoxAble;
    public static boolean isBoxChecked;

    static {
        XHLog.d(TAG, "008 只有keepalive可以重连");

        enableSameVision = false;
        XhApplication.enableSameVision = false;
        XhApplication.isBoxAble = false;
        XhApplication.isBoxChecked = false;
    }

    @Override
    protected BaseXHAppConfig getAppConfig() {
        // Anonymous config that the base class reads for service addresses, object storage, HTTP
        // strategy and micro-server version.
        return new BaseXHAppConfig() {

            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                // Double-brace initialisation creates an anonymous HashMap subclass. It maps
                // service ids to production hosts, and two ids map to empty strings.
                return new HashMap<String, String>() {
                    {
                        put(RequestUrls.KT_SERVICE_ID, PRODUCT_KT_SERVICE_ID_URL);
                        put("SA104002","");
                        put("SB103017", PRODUCT_CHANNEL_SERVICE_ID_URL);
                        put("SB103013","");
                    }
                };
            }

            @Override
            public AliyunOssConfig getAliyunOssConfig() {
                // Passes two fixed encoded strings to the storage config exactly as they appear.
                return new AliyunOssConfig("n3t4SE_U3ugEji8cuwpDygud7xAg7ToQ7v5I2nDaQMZtJPl2GjV7olggfrYBh-mco4iLMtn63V1yZdCfyusIwQ==",
                        "dnfb3pS8G_bBJyfd2EESJG32GWbz_PHA44_oaCZIOi7QktijD1ugbZdI0o-KZTOCOqKW_gBpp8IT8kV530Vs2R6xTSyNu4cK_yt3YSe_IbYL70Jdh-5Vz2lasfDElyMj-Bkq09CCZ3kSwjFAygOb4X-70tfrtmdx7MPnz4Rtgtw=");
            }

            @Override
            public HttpConst.RequestStrategy getRequestStrategy() {
                // Requests go through the libcurl strategy.
                return HttpConst.RequestStrategy.STRATEGY_LIB_CURL;
            }

            @Override
            public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
                // Declares micro-server protocol VERSION3.
                return IXHAppConfig.MicroServerVersion.VERSION3;
            }
        };
    }


}
