/*
 * Shows a lesson slide deck in a WebView with a handwriting layer on top, and replays the
 * teacher's screen on this device while screen sharing is on. Static fields hold the session state
 * across instances. tryStart opens the screen only once a class id, a launching activity and a
 * downloaded deck are all present. Pushes that arrive earlier wait in pendingPushEventList.
 * initView loads the deck or downloads it again; once the page is ready, queued and live pushes go
 * through handleEvent, which dispatches pen frames, join or quit messages and exercise launches.
 * EventBus handlers react to socket messages for page position, full screen, strokes and the end
 * of the session, and onDestroy clears the stored strokes and the static session state.
 */
package com.xh.ztktstudent.classroom.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.google.gson.Gson;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.AllStrokeEvent;
import com.xh.common.eventbus.PptSameVisionEvent;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.util.LogToFile;
import com.xh.common.ws.PptFullScreen;
import com.xh.common.ws.PptSameVision;
import com.xh.common.ws.PptSameVisionOld;
import com.xh.common.ws.PptSameVisionOperate;
import com.xh.wslibrary.ViewUtils;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ClassPpt;
import com.xh.ztktstudent.bean.eventbus.BoxDisconnectEvent;
import com.xh.ztktstudent.bean.eventbus.PushEvent;
import com.xh.ztktstudent.bean.response.PushCommonOutput;
import com.xh.ztktstudent.classroom.BaseFrame;
import com.xh.ztktstudent.classroom.FrameMotionEvent;
import com.xh.ztktstudent.classroom.FramePenStyle;
import com.xh.ztktstudent.classroom.FramePptSwitch;
import com.xh.ztktstudent.classroom.FrameShoot;
import com.xh.ztktstudent.classroom.model.impl.PptModel;
import com.xh.ztktstudent.classroom.presenter.SameVisionPresenter;
import com.xh.ztktstudent.classroom.ui.ISameVisionView;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zhitongyunle.xh_handwriting.DrawType;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;

public class SameVisionActivity extends BaseActivity<ISameVisionView, SameVisionPresenter> implements ISameVisionView {

    @Bind(R.id.handView)
    HandWritingView handView;
    @Bind(R.id.webview_ppt)
    WebView webViewPPT;

    /**
     * isNewPPT treats a deck directory that contains an entry with this name as marked. In
     * loadPPTFromHTML, a path containing it selects the "Java" bridge.
     */
    public static final String XHPPT = "xhppt";//xh新ppt开始标志
    private static final String TAG = "PPT";
    /**
     * Values of PenMotion.getMotionType() that handlePenMotion switches on: 1 is a stroke
     * snapshot, 2 a pen style, 3 a page switch and 4 a list of raw touch points.
     */
    public static final byte MOTION_TYPE_SHOOT = 1;
    public static final byte MOTION_TYPE_PEN = 2;
    public static final byte MOTION_TYPE_PPT_SWITCH = 3;
    public static final byte MOTION_TYPE_ACTION_FLOW = 4;
    public static final int MSG_SEND = 3;
    public static final int STATE_SEND_IDLE = 0;
    public static final int STATE_SEND_ING = 1;
    /**
     * Intent extra that initView reads into playable; when it is missing, playable becomes 0.
     */
    public static final String PLAYABLE = "PLAYABLE";
    /**
     * A 32888 push opens WorkActivity only when its control mode equals this value.
     */
    public static final int CONTROL_MODE = 16;//布置练习
    private boolean delay = false;
    private int index;
    /**
     * Set from the join push's isFromBox. onBoxDisconnect closes the screen only when it is true.
     * It is static, so it outlives the instance until clearSameVisionState runs.
     */
    public static boolean fromBox = false;
    int stateSend = STATE_SEND_IDLE;

    LinkedList<BaseFrame> frameList = new LinkedList<>();
    public enum State {
        MOTION(1),
        PEN(2),
        PPT_SWITCH(3),
        SHOOT(4);

        State(int state) {
            this.state = state;
        }

        int state;


    }
    State state = State.MOTION;
    BaseFrame current = BaseFrame.create(state);
    boolean pendingConsumed = false;

    @Override
    public int getLayoutResId() {
        // Devices matched by CommonUtil.specialDevice() get a separate layout, and the binder
        // needs handView and webview_ppt in both layouts.
        return CommonUtil.specialDevice() ? R.layout.copy_activity_ppt : R.layout.activity_ppt;
    }

    static {
        XHLog.d(TAG, "012 打印onjsload");
    }

    /**
     * The activity that tryStart launches this screen from. It is held statically, so it lasts
     * beyond any single instance.
     */
    static Activity startActivity;
    /**
     * Set by tryStart when it fires the intent and cleared by quit, network loss, box disconnect
     * or end-of-sharing messages. While it is true, receveFrom handles pushes through the queue.
     */
    static boolean started = false;
    static boolean activityLived = false;
    private boolean mHasSaveInstanceState;
    /**
     * Pushes collected through appendPushEvent before the page is ready. onJsLoadedInMain and
     * receveFrom drain them in order.
     */
    static List<PushEvent> pendingPushEventList = new ArrayList<>();

    /**
     * Starts at -1, is set to 0 by tryStart and then to the PLAYABLE extra in initView. With 1,
     * touches reach the WebView and teacher-driven replay is skipped. Any other value blocks
     * touches, and 0 also blocks the back key.
     */
    static int playable = -1;

    /**
     * Only adds to the queue. Nothing is replayed until onJsLoadedInMain runs, or until the next
     * receveFrom call while started.
     */
    public static void appendPushEvent(PushEvent pushEvent) {
        pendingPushEventList.add(pushEvent);
    }

    public static boolean isActivityLived() {
        return activityLived;
    }

    public static void setActivityLived(boolean activityLived) {
        SameVisionActivity.activityLived = activityLived;
    }

    /**
     * True when a sharing session has a class id but its deck is not yet marked as downloaded.
     */
    public static boolean sameVisionWithoutPPT() {
        return !TextUtils.isEmpty(sameVisionClassId) && !pptDownLoaded;
    }


    /**
     * Each setter for the class id, the launching activity and the download flag calls this, so
     * the screen opens as soon as the last of the three arrives, in any order. While the flag is
     * false, it looks up the class by course id and treats a non-empty ppt path as downloaded.
     * uniqueOrThrow throws DaoException for zero or several matches; that exception is only
     * printed, and the flag stays false.
     */
    public static void tryStart() {
        // playable is reset to 0 on every call, including calls made after the screen has started.
        playable = 0;
        LogToFile.d("playable", "tryStart:" + playable);
        if (started) {
            return;
        }

        if (!pptDownLoaded) {

            try {
                ClassList classroom = DbUtil.getClassListService().queryBuilder()
                        .where(ClassListDao.Properties.CourseId.eq(sameVisionClassId)).uniqueOrThrow();
                pptDownLoaded =  !TextUtils.isEmpty(classroom.getPptPath());

            } catch (DaoException e) {

                e.printStackTrace();
            }

        }

        if (startActivity == null || TextUtils.isEmpty(sameVisionClassId) || ! pptDownLoaded) {
            return;
        }


        XHLog.d(TAG, "0057 startActivity.SameVision=");

        {
            if (startActivity instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) startActivity;
                activity.tryCloseAlertDialog();
            }

            Intent intent = new Intent(startActivity, SameVisionActivity.class);
            // initPresenter and initAllStroke read the class id back from this extra.
            intent.putExtra("KEY_CLASS_ID", sameVisionClassId);

            startActivity.startActivity(intent);
            // Set right after the intent is fired, not when the activity appears, so later calls
            // return early even before initView runs.
            started = true;
        }


        XHLog.d(TAG, "0057 tryStart started=true");

    }

    /**
     * Resets the class id, the download flag, the queue and fromBox, but not started,
     * activityLived or startActivity. Callers that end the session set started themselves.
     */
    static void clearSameVisionState() {

        sameVisionClassId = "";
        pptDownLoaded = false;
        pendingPushEventList.clear();
        fromBox = false;
        XHLog.d(TAG, "00571 清理 event.list.size=" + pendingPushEventList.size());

    }

    public static String getSameVisionClassId() {
        return sameVisionClassId;
    }

    public static void setSameVisionClassId(String sameVisionClassId) {
        SameVisionActivity.sameVisionClassId = sameVisionClassId;
        tryStart();
    }

    public static Activity getStartActivity() {
        return startActivity;
    }

    public static void setStartActivity(Activity startActivity) {
        SameVisionActivity.startActivity = startActivity;
        tryStart();

    }

    public static boolean isPptDownLoaded() {
        return pptDownLoaded;
    }

    public static void setPptDownLoaded(boolean pptDownLoaded) {
        SameVisionActivity.pptDownLoaded = pptDownLoaded;
        tryStart();
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Unlike the other setters, this one does not call tryStart.
     */
    public static void setStarted(boolean started) {
        SameVisionActivity.started = started;
    }

    /**
     * An empty string means no session. tryStart and sameVisionWithoutPPT use TextUtils.isEmpty,
     * so null counts the same as empty.
     */
    static String sameVisionClassId = "";
    static boolean pptDownLoaded = false;

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webViewPPT.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogToFile.d("playable", "onTouch:" + playable);

                if (playable == 1) {
                    return false;
                } else if (playable == 0){
                    return true;
                } else {
                    return true;
                }

            }
        });
        webViewPPT.setOnLongClickListener(new View.OnLongClickListener() {
            // Always consumed, so the WebView's own long-press handling never runs.
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        ClassList classroom = presenter.getClassroom();
        if (classroom != null) {
            String pptPath = classroom.getPptPath();
            XHLog.d(TAG, "ppt路径：" + pptPath);
            // A deck counts as present if a file whose name contains ".html" exists anywhere under
            // its path (see indexExist).
            boolean exist = TextUtils.isEmpty(pptPath) ? false : indexExist(pptPath);//判断index.html文件是否存在
            XHLog.d(TAG, "pptPath:"+pptPath+",index.html是否存在："+exist);
            if (classroom!=null && !TextUtils.isEmpty(pptPath) && exist) {
                loadPPTFromHTML(pptPath);
            } else {
                XHLog.d(TAG, "重新下载ppt");
                PptModel pptModel = new PptModel();
                pptModel.downloadPPT(classroom.getPptUrl(), classroom.getCourseId(), new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void onProgress(double current, double total) {
                    }

                    @Override
                    public void success(Object o) {
                        XHLog.d(TAG, "ppt 下载成功, 直接加载");

                        // The download can finish after the binder's unbind has set the view to
                        // null, so the view is checked first.
                        if (SameVisionActivity.this.webViewPPT != null) {
                            loadPPTFromHTML((String) o);
                        }
                    }
                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        XHLog.d(TAG, "ppt 下载失败");

                        SameVisionActivity.this.presenter.showDownloadFailed(errorCode, errorMsg);
                        SameVisionActivity.this.finish();

                    }

                });
            }
            handView.closeHandWrite();//加载时没有触摸
            activityLived = true;
            // This overrides the 0 that tryStart set; without the extra, playable stays 0.
            playable = getIntent().getIntExtra(PLAYABLE, 0);
            LogToFile.d("playable", "initView:" + playable);


            // A fixed 2500 ms timer triggers onJsLoaded, in addition to any call from the page
            // script, so queued pushes are replayed even without a script call; onJsLoaded then
            // waits another 1000 ms.
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    SameVisionActivity.this.onJsLoaded();
                }
            }, 2500);
            // Decks without the marker get presenter page 0 right away; marked decks get it from
            // onPageLoaded.
            boolean newPPT = isNewPPT(pptPath);
            if (!newPPT) {
                presenter.switchNewPPT(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.hintKeyBoard(this);
    }

    /**
     * Returns false only when pptPath is an existing directory whose direct children include an
     * entry named XHPPT. A null path, a plain file, a missing path or an unreadable listing all
     * give true.
     */
    private boolean isNewPPT(String pptPath){
        if(pptPath==null){
            return true;
        }

        File file = new File(pptPath);
        if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files==null){
                return true;
            }

            for(File i: files){
                if(XHPPT.equals(i.getName())){
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Restores every page's strokes, stored as JSON under the class id key. The JSON must be an
     * array of ClassPptView. A parse failure is logged and leaves the presenter unchanged, and so
     * does an empty string or an empty array.
     */
    private void initAllStroke() {//初始化全量涂鸦

        String classid = getIntent().getStringExtra("KEY_CLASS_ID");
        if(TextUtils.isEmpty(classid)){
            return;
        }
        Gson gson = new Gson();
        String allStroke = CommonUtil.getString(this, classid);
        XHLog.d("connectWS", "initAllStroke 加载全量笔迹:" + allStroke);

        if(TextUtils.isEmpty(allStroke)){
            return;
        }
        List<ClassPptView> list = null;
        try {
            ClassPptView[] classPptViews = gson.fromJson(allStroke, ClassPptView[].class);
            list = Arrays.asList(classPptViews);
        }catch (Exception e){
            XHLog.e(TAG, "全量笔迹解析失败：" + e.getMessage());
            LogToFile.e(TAG, "全量笔迹解析失败：" + e.getMessage());
        }

        if(list != null && list.size()>0){
            presenter.setClassPptViewList(list);
            presenter.restoreFullScreenStrokes();
            LogToFile.d("connectWS", "initAllStroke 加载全量笔迹:");
        }
    }

    /**
     * Walks the tree depth first and succeeds on the first file whose name contains ".html" at any
     * depth. For example, deck/slides/index.html qualifies, and so does page.html.bak.
     */
    private boolean indexExist(String pptPath) {
        if (TextUtils.isEmpty(pptPath))
            return false;
        File f = new File(pptPath);
        if (!f.exists() || !f.isDirectory()) { // 判断路径是否存在
            return false;
        }

        File[] files = f.listFiles();

        for (File file : files) { // 遍历目录
            if(file.isDirectory()){
                if (indexExist(file.getPath())) {
                    return true;
                }
            }else {
                if(file.getName()!=null && file.getName().contains(".html")){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadPPTFromHTML(String indexPath) {
        if (TextUtils.isEmpty(indexPath)) {
            showToast("PPT路径为空");
            return;
        }
        presenter.initPPTData();
        webViewPPT.getSettings().setJavaScriptEnabled(true);
        webViewPPT.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                XHLog.d(TAG, "webview加载完毕...........dddddddddddddddddddddd");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webViewPPT.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        String indexHTML = FileUtil.getIndexPath(indexPath);
        if (indexPath.contains(XHPPT)) {
            // The page script calls this activity's @JavascriptInterface methods under the name
            // registered here.
            webViewPPT.addJavascriptInterface(this, "Java");
            if(!TextUtils.isEmpty(indexHTML)){
                webViewPPT.loadUrl("file://" + indexHTML);
            }
        } else {
            webViewPPT.addJavascriptInterface(this, "powerPointUtil");
            webViewPPT.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if(!TextUtils.isEmpty(indexHTML)){
                XHLog.d("pptLoad", "开始加载时间：" + System.currentTimeMillis());
                webViewPPT.loadUrl("file://" + indexHTML + "?role=1");
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pptSameVision(PptSameVisionEvent pptSameVisionEvent){//ws推送同屏
        String wsCode = pptSameVisionEvent.getWsCode();
        if(!"300022".equals(wsCode)){
            return;
        }
        PptSameVisionOperate pptSameVisionOperate = pptSameVisionEvent.getPptSameVision();
        if(pptSameVisionOperate == null) {
            return;
        }
        String url = pptSameVisionOperate.getIndex() + "," +
                pptSameVisionOperate.getStep() + "," +
                pptSameVisionOperate.getTrigger() + "," +
                pptSameVisionOperate.isBack() + "," +
                pptSameVisionOperate.getTm();
        presenter.switchNewPPT(pptSameVisionOperate.getIndex());
        if(webViewPPT!=null){
            webViewPPT.loadUrl("javascript:goToPosition(" + url + ")");
        }
        XHLog.d(TAG, "推送url："+url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAllStroke(AllStrokeEvent allStrokeEvent){
        initAllStroke();
        XHLog.d(TAG, "收到了全量笔迹推送");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFullScreen(PptFullScreen pptFullScreen) {
        XHLog.d(TAG, "收到了新版ppt全屏操作");
        webViewPPT.loadUrl("javascript:setFullscreen(" + pptFullScreen.isOpened() + ")");
    }


    @JavascriptInterface
    public void switchPPTIndex(int pptIndexRaw) {
        XHLog.d(TAG, "switchPPTIndex");
    }

    @JavascriptInterface
    public void onJsLoaded() {
        XHLog.d(TAG, "012 onjsload start");
        if(playable == 1){//老师机不处理老师控制
            return;
        }
        XhApplication.mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onJsLoadedInMain();
            }
        }, 1000);

    }

    @JavascriptInterface
    public void sendCurrentTimeLine(int index, int step, int trigger, boolean back, long timeStamp) {
        XHLog.d(TAG, "sendCurrentTimeLine:" + index + "," + step + "," + trigger + "," + back + "," + timeStamp);
    }

    @JavascriptInterface
    public void log(String message) {
        XHLog.d(TAG, "log:" + message);

        LogToFile.d("PPT", System.currentTimeMillis() + " jslog:" + message);
    }

    @JavascriptInterface
    public void success() {
        XHLog.d(TAG, "success");
    }

    @JavascriptInterface
    public void sendFullScreen(boolean open) {
        XHLog.e("sendFull", "" + open);
    }

    @JavascriptInterface
    public void onPageLoaded() {

        XHLog.d("pptLoad", "加载完毕时间：" + System.currentTimeMillis());
        XHLog.e("hhh", "hhh");

        initAllStroke();
        XHLog.d("connectWS", "onPageLoaded 加载全量笔迹");
        presenter.switchNewPPT(0);
        presenter.setPptIndex(0);
        try {
            String operate = CommonUtil.getString(this, presenter.getClassId() + "operate");
            if (!TextUtils.isEmpty(operate)) {
                Gson gson = new Gson();
                PptSameVisionEvent pptSameVisionEvent = gson.fromJson(operate, PptSameVisionEvent.class);
                EventBus.getDefault().post(pptSameVisionEvent);
            }
        } catch (Exception e) {
            XHLog.d(TAG, "检查是否存在最新的推送失败!" + e.getMessage());
        }
        boolean isFullS = CommonUtil.getBoolean(this, presenter.getClassId() + "opened");
        XHLog.d(TAG, "isFullS:" + isFullS);

        // A stored opened flag of true causes setFullscreen(false) to be sent through
        // ViewUtils.runOnMain 100 ms later.
        if (isFullS) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webViewPPT != null)
                        ViewUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (webViewPPT != null)
                                    webViewPPT.loadUrl("javascript:setFullscreen(false)");
                            }
                        });
                }
            }, 100);
        }
    }

    /**
     * Replays the queued pushes in order, but only while the session is started. It stops at the
     * first event that handleEvent reports as unconsumed and keeps that event and the later ones
     * for the next pass. If an event clears started, the rest of the queue is dropped. For
     * example, with 5 events queued and a false result at index 2, the queue keeps the last three.
     */
    void onJsLoadedInMain() {
        XHLog.d(TAG, "012 1 <<<<<< onjsload");
        if(!started){
            return;
        }

        XHLog.d(TAG, "012 <<<<<< onjsload");

        switching = false;

        if (webViewPPT != null) {//加载PPT后
            pendingConsumed = true;

            int size = pendingPushEventList.size();
            XHLog.d(TAG, "012 pendingEvent.size=" + size);
            int i = 0;
            for (; i < size; i++) {
                PushEvent event = pendingPushEventList.get(i);
                if(!handleEvent(event)){
                    break;
                }

                if(!started){
                    pendingPushEventList.clear();
                    XHLog.d(TAG, "00571 已经退出 list.size=" + pendingPushEventList.size());
                    return;
                }
            }
            if(i<size){
                pendingPushEventList = pendingPushEventList.subList(i, size);
            } else {
                pendingPushEventList.clear();
            }
        }
    }

    @Override
    public SameVisionPresenter initPresenter() {
        String classId = getIntent().getStringExtra("KEY_CLASS_ID");
        return new SameVisionPresenter(classId);
    }

    @Override
    protected void onDestroy() {
        CommonUtil.put(this, presenter.getClassId(), "");
        XHLog.d("connectWS", "清除全量笔迹");
        LogToFile.d("connectWS", "清除全量笔迹");
        CommonUtil.put(this, presenter.getClassId() + "operate", "");
        CommonUtil.put(this, presenter.getClassId() + "opened", false);

        t.cancel();
        clearSameVisionState();
        if (webViewPPT != null) {
            webViewPPT.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveFrom(PushEvent push) {
        XHLog.d(TAG, "处理事件................................................");
        XHLog.d(TAG, "00571 1=" + push.getJson());
        if (playable == 1) {
            return;
        }
        XHLog.d(TAG, "00571 2=" + push.getJson());
        if(started){
            XHLog.d(TAG, "00571 收到推送 e=" + push.getJson());
            pendingPushEventList.add(push);
            int size = pendingPushEventList.size();
            int i = 0;
            for (; i < size; i++) {
                PushEvent event = pendingPushEventList.get(i);
                if (!handleEvent(event)) {
                    break;
                }
                if(!started){
                    pendingPushEventList.clear();
                    XHLog.d(TAG, "00571 已经退出 list.size=" + pendingPushEventList.size());
                    return;
                }
            }
            if(i<size){
                pendingPushEventList = pendingPushEventList.subList(i, size);
            } else {
                pendingPushEventList.clear();
            }
        } else {
            if (push.getOpCode() == 32008) {//32008 同屏
                SameVisionBean sameVisionBean = push.getSameVisionBean();
                if (sameVisionBean.getIfSynchron() == SameVisionBean.QUIT_SAME_VISION) return;
            }
            if (push.getOpCode() == 32888) {//布置页面开启
                handleSameVisionTopic(push);
            }
        }
    }



    /**
     * Dispatches by opcode: 32009 carries pen data, 32008 a join or quit, and 32888 an exercise
     * launch. Other opcodes do nothing and count as consumed. Any exception, such as malformed
     * frame JSON, is logged and counted as consumed. The result of handleSameVisionTopic is not
     * used, so every path here returns true.
     */
    boolean handleEvent(PushEvent event) {
        boolean consumed = true;
        XHLog.d(TAG, "012 handleEvent=" + event.getOpCode());
        try {//老师同屏推送

            if (event.getOpCode() == 32009) {//32009
                consumed =  handlePenMotion(event, event.getOpCode());

            } else if (event.getOpCode() == 32008) {//32008 同屏
                consumed =  handleSameVision(event);
            } else if (event.getOpCode() == 32888) {//布置页面开启
                handleSameVisionTopic(event);
            }
        } catch (Exception e) {
            XHLog.e(TAG, "012 handleEvent 处理失败 op=" + event.getOpCode() + " " + e.getMessage());
            LogToFile.e(TAG, "012 handleEvent 处理失败 op=" + event.getOpCode() + " " + e.getMessage());
            consumed = true;
        }

        return consumed;

    }


    /**
     * A join only records whether the push came through the box. A quit cancels the timer, clears
     * the static state, marks the session stopped and closes the screen. Other values change
     * nothing. Because started becomes false, the drain loops drop the rest of the queue.
     */
    boolean handleSameVision(PushEvent pushEvent) {
        SameVisionBean sameVisionBean = pushEvent.getSameVisionBean();
        if (sameVisionBean.getIfSynchron() == SameVisionBean.JOIN_SAME_VISION) {//开启同屏
            fromBox = pushEvent.isFromBox();
        } else if (sameVisionBean.getIfSynchron() == SameVisionBean.QUIT_SAME_VISION) {//取消同屏
            XHLog.d(TAG, "00571 取消同屏");
            t.cancel();
            clearSameVisionState();
            started = false;
            activityLived = false;
            fromBox = false;
            finish();
        }
        return true;
    }

    /**
     * Parses the push JSON as PushCommonOutput and returns false on a parse failure or a null
     * result. Only CONTROL_MODE opens WorkActivity with the push's class id and quest id; other
     * modes return true and do nothing.
     */
    boolean handleSameVisionTopic(PushEvent pushEvent) {
        Gson gson = new Gson();
        PushCommonOutput topic = null;
        try {//32888练习布置推送
            topic = gson.fromJson(pushEvent.getJson(), PushCommonOutput.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topic == null) return false;
        if (topic.getControlMode() == CONTROL_MODE) {//布置页面开启
            long questId = topic.getQuestId();
            String classId = pushEvent.getClassId();
            Intent intent1 = new Intent();
            intent1.putExtra("classid", classId);
            intent1.putExtra("questId", questId);
            XHActivityUtil.startActivity(this, WorkActivity.class, intent1);
        }
        return true;
    }

    /**
     * Cancelled in onDestroy and by the quit, network-loss and box-disconnect paths.
     */
    Timer t = new Timer();

    boolean switching = false;

    /**
     * Handles only opcode 32009. Action-flow frames are rebuilt as touch events and fed to the
     * handwriting view. A snapshot stores the page's strokes in the presenter and redraws them
     * only if that page is showing. A style frame sets only the pen style, and a switch frame
     * moves the presenter to the new page. Snapshot and style frames then apply the style to the
     * view.
     */
    private boolean handlePenMotion(PushEvent pushEvent, int opCode) {

        PushEvent.PenMotion penMotion = pushEvent.getPenMotion();

        byte motionType = penMotion.getMotionType();
        String json = penMotion.getJson();
        XHLog.d(TAG, "00571 pen motion json =" + json + " motion=" + motionType);
        Gson gson = new Gson();
        BaseFrame frame = null;
        if (opCode == 32009) {//32009
            if(motionType == MOTION_TYPE_ACTION_FLOW){
                frame = gson.fromJson(json, FrameMotionEvent.class);

                List<MotionEvent0> motionEvent0s = ((FrameMotionEvent) frame).getEventList();
                for (MotionEvent0 motionEvent0 : motionEvent0s) {
                    // Each point becomes a single-pointer event stamped with the current uptime as
                    // its down time and 112 ms later as its event time. Size is 1, precision is 1,
                    // and meta state, device id and edge flags are 0. Only the action, coordinates
                    // and pressure come from the frame.
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 112,
                            motionEvent0.action,
                            motionEvent0.x,
                            motionEvent0.y,
                            motionEvent0.pressure,
                            1.0f,
                            0,
                            1.0f,
                            1.0f,
                            0,
                            0);

                    handView.pourIntoTouchEvent(event);

                }
            } else if (motionType == MOTION_TYPE_SHOOT) {//涂鸦快照 FramePenStyle
                frame = gson.fromJson(json, FrameShoot.class);
                int pptIndexShoot = ((FrameShoot) frame).getPptIndex();
                presenter.setPPTStroke(pptIndexShoot, ((FrameShoot) frame).getStroke());

                if (presenter.getPptIndex() == pptIndexShoot) {
                    handView.restoreToImage(((FrameShoot) frame).getStroke());
                }
                FramePenStyle.StrokeStyle strokeStyle = ((FrameShoot) frame).getStrokeStyle();
                presenter.setInput(strokeStyle.getInputType());
                presenter.setColor(strokeStyle.getColor());
                presenter.setLine(strokeStyle.getLineType());
            } else if (motionType == MOTION_TYPE_PEN) {//涂鸦样式 FramePenStyle
                frame = gson.fromJson(json, FramePenStyle.class);
                FramePenStyle.StrokeStyle strokeStyle = ((FramePenStyle) frame).strokeStyle;
                presenter.setInput(strokeStyle.getInputType());
                presenter.setColor(strokeStyle.getColor());
                presenter.setLine(strokeStyle.getLineType());

            } else if (motionType == MOTION_TYPE_PPT_SWITCH) {//  滑动切页 FramePptSwitch
                XHLog.d(TAG, "00571 切换" + json);
                frame = gson.fromJson(json, FramePptSwitch.class);

                presenter.switchPPT(((FramePptSwitch) frame).getPptIndex(), ((FramePptSwitch) frame).getPptIndexRaw());

            }
            if (motionType == MOTION_TYPE_SHOOT || motionType == MOTION_TYPE_PEN) {

                XHLog.d(TAG, "00571 设置pen" + json);
                setPenStyle();
            }
        }
        return true;
    }


    /**
     * Input 1 selects writing and 2 the rubber; any other value leaves the mode unchanged. The
     * colour is always applied. Line types 1 to 4 map to curve, line, dash line and arrow; any
     * other value keeps the current type. Nothing happens while the view is null.
     */
    public void setPenStyle() {
        HandWritingView handWritingView = handView;
        if (handWritingView != null) {

            switch (presenter.getInput()) {
                case 1://书写
                    handWritingView.setToWriting();
                    break;
                case 2://橡皮
                    handWritingView.setToRubber();
                    break;
                default:
                    break;
            }

            int penColor = presenter.getColor();
            handWritingView.setPenColor(penColor);

            switch (presenter.getLine()) {
                case 1:
                    handWritingView.setDrawType(DrawType.CURVE);
                    break;
                case 2:
                    handWritingView.setDrawType(DrawType.LINE);
                    break;
                case 3:
                    handWritingView.setDrawType(DrawType.DASHLINE);
                    break;
                case 4:
                    handWritingView.setDrawType(DrawType.ARROW);
                    break;
            }
        }
    }


    @Override
    public void updateStroke(ClassPptView classPPT) {
        String stroke = classPPT.getClassPpt().getStroke();
        String json = handView.getStrokes();
        if (json == null) {
            json = "";
        }
        XHLog.d(TAG, "0062 updatestroke=" + json);
        if (!stroke.equals(json)) {
            classPPT.setDirty(true);
            classPPT.getClassPpt().setStroke(json);
        }
    }


    @Override
    public void switchPPT(final int pptIndex, final int pptIndexRaw) {

        XHLog.d(TAG,"0064 js=" + String.format("javascript:jumpPageIndex(%d)",pptIndex));
        XhApplication.mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(webViewPPT != null){
                    webViewPPT.loadUrl(String.format("javascript:jumpPageIndex(%d)",pptIndexRaw));
                    XHLog.d(TAG, "00571 切换ppt");
                } else {
                    XHLog.d(TAG,"0065 webview是空");
                }

            }
        },16);
    }

    @Override
    public void restoreStroke(ClassPptView classPPTNew) {
        handView.restoreToImage(classPPTNew.getClassPpt().getStroke());
    }

    @Override
    public void onSwitchFinish(boolean finish) {
        switching = finish;
    }


    /**
     * Gson fills these fields from each entry of a frame's event list; action holds the action
     * code that is passed to MotionEvent.obtain.
     */
    static public class MotionEvent0 {//事件序列

        int action;
        float x;
        float y;
        float pressure;
    }

    /**
     * A page record plus a dirty flag. initAllStroke parses the stored JSON array into these
     * objects, and updateStroke sets the flag when the view's strokes change.
     */
    public static class ClassPptView {
        ClassPpt classPpt;
        boolean dirty;

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public ClassPpt getClassPpt() {
            return classPpt;
        }

        public void setClassPpt(ClassPpt classPpt) {
            this.classPpt = classPpt;
        }
    }

    /**
     * ifSynchron is compared with JOIN_SAME_VISION and QUIT_SAME_VISION, and handleSameVision
     * ignores any other value.
     */
    public static class SameVisionBean {
        public static final int JOIN_SAME_VISION = 1;//开启同屏
        public static final int QUIT_SAME_VISION = 0;//取消同屏
        int iAct;
        int ifSynchron;
        int ipage;

        public int getIpage() {
            return ipage;
        }

        public void setIpage(int ipage) {
            this.ipage = ipage;
        }

        public int getIfSynchron() {
            return ifSynchron;
        }

        public void setIfSynchron(int ifSynchron) {
            this.ifSynchron = ifSynchron;
        }

        public int getiAct() {
            return iAct;
        }

        public void setiAct(int iAct) {
            this.iAct = iAct;
        }
    }


    /**
     * Empty overrides, so the base class's handling of socket and box state does not run on this
     * screen.
     */
    @Override
    protected void setWsState(boolean on) {
    }

    @Override
    protected void setBoxState(boolean on) {
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        t.cancel();
        clearSameVisionState();
        started = false;
        activityLived = false;
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogToFile.d("playable", "KEYCODE_BACK:" + playable);
        }
        if (playable == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            if (mHasSaveInstanceState && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stays true once set; nothing in this class clears it.
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxDisconnect(BoxDisconnectEvent event) {
        XHLog.d(TAG, "008 盒子同屏退出 fromBox=" + fromBox);
        if(fromBox){
            showToast("同屏网络已断开");
            t.cancel();
            clearSameVisionState();
            started = false;
            activityLived = false;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIndexOld(PptSameVisionOld pptSameVisionOld) {
        XHLog.d(TAG, "PptIndex:" + pptSameVisionOld.getPptIndex() + ",PptIndexRaw:" + pptSameVisionOld.getPptIndexRaw());
        presenter.switchPPT(pptSameVisionOld.getPptIndex(), pptSameVisionOld.getPptIndexRaw());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStorke(FrameShoot frame) {
        if (frame == null) {
            return;
        }
        int pptIndex = frame.getPptIndex();
        if (pptIndex == -1) {
            pptIndex = 0;
        }
        FramePenStyle.StrokeStyle strokeStyle = frame.getStrokeStyle();
        presenter.setInput(strokeStyle.getInputType());
        presenter.setColor(strokeStyle.getColor());
        presenter.setLine(strokeStyle.getLineType());
        setPenStyle();
        if (presenter.getPptIndex() != pptIndex) {
            return;
        }
        List<MotionEvent0> motionEvent0s = frame.getMotionEvent0s();
        if (motionEvent0s == null || motionEvent0s.size() == 0) {
            return;
        }
        for (int i = 0; i < motionEvent0s.size(); i++) {
            MotionEvent0 motionEvent0 = motionEvent0s.get(i);
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 112,
                    motionEvent0.action,
                    motionEvent0.x,
                    motionEvent0.y,
                    motionEvent0.pressure,
                    1.0f,
                    0,
                    1.0f,
                    1.0f,
                    0,
                    0);
            handView.pourIntoTouchEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSameVision(PptSameVision pptSameVision) {
        XHLog.d(TAG, "收到同屏：" + pptSameVision.getSameVision());
        ClassList classroom = presenter.getClassroom();
        if (classroom != null && !TextUtils.isEmpty(classroom.getCourseId()) && pptSameVision.getSameVision() == 0) {
            started = false;
            finish();
        }
    }

}
