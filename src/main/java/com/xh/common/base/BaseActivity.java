/*
 * Base class for the app's activities that ties a presenter-driven screen to app-wide events and
 * dialogs. onCreate checks for a forced update, registers with EventBus and builds a network toast
 * that does not block input. onStart and onStop track a started flag and a static count of started
 * activities, which sets the TCP connection flag; onStart also shows a pending forced-rework
 * prompt taken from the database. The EventBus handlers act only while the activity is started:
 * network timeouts show or hide the toast, PPT download events drive a progress dialog, and
 * messages show a toast or an alert. onResume points the WebSocket status callbacks at this
 * instance, and onDestroy unregisters and closes every dialog.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.aklestu.R;
import com.xh.common.db.DbUtil;
import com.xh.common.tcp.TcpReq;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WsUtil;
import com.xh.common.widget.AlertPromptDialog;
import com.xh.common.widget.AlertSignDialog;
import com.xh.common.widget.ButtonToast;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.FullCustomProgressDialog;
import com.xh.common.widget.MyProgressDialog;
import com.xh.common.widget.NetToastDialog;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHTipView;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.eventbus.AppMsgEvent;
import com.xh.ztktstudent.bean.eventbus.FeelAloneForSameVisionEvent;
import com.xh.ztktstudent.bean.eventbus.QuitEvent;
import com.xh.ztktstudent.bean.eventbus.SameVisionPptDownloadStartEvent;
import com.xh.ztktstudent.bean.eventbus.SameVisionPptDownloadStopEvent;
import com.xh.ztktstudent.bean.eventbus.SameVisonPptDownloadingEvent;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.ActivityController;
import com.xh.ztktstudent.other.ui.IwsCallback;
import com.xh.ztktstudent.other.ui.impl.SplashActivityActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ForceReworkListDao;
import com.zalnerex.greendao.QuestionDao;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the view type V and presenter T and must implement setWsState and setBoxState;
 * the static fields below are shared by every live instance.
 */
public abstract class BaseActivity<V,T extends XhBasePresenter<V>> extends XhBaseActivity<V,T> implements IMyBaseView,ViewUpdater {
    private String tag = "Base";

    /**
     * Single rework prompt shared by all instances; ownedRework records whether this instance
     * built it, so only that instance closes it in onDestroy.
     */
    static AlertPromptDialog dialogRework;
    /**
     * Keyed by activity class name; onDestroy removes an entry only before shutdown begins, and
     * both exit methods finish every entry.
     */
    private static HashMap<String, Activity> mActivityList = new HashMap<String, Activity>();
    /**
     * Set when shutdown starts, so that onDestroy leaves mActivityList untouched.
     */
    private static boolean existFlag = false;
    public static boolean isCloseScreenFlag = false;

    @Override
    public Resources getResources() {
        // Each call resets the Resources to a default Configuration before returning them, so
        // values such as font scale are read with defaults instead of the device settings.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private Handler mHandler = new Handler();
    /**
     * Dismisses the network toast; showNetBadDialog schedules it three seconds after each show.
     */
    private Runnable netToastDismissTask = new Runnable() {
        @Override
        public void run() {
            if (netToastDialog != null) {
                netToastDialog.dismiss();
            }
        }
    };
    AlertPromptDialog alertDialog;
    private AlertPromptDialog ownedRework;
    MyProgressDialog myProgressDialog;
    //表示是否需要强制升级
    private boolean isEnforce;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; a true result marks a forced update, and cancelling that
        // prompt exits the process.
        if (XHTipView.tipUpdateDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.exit(0);
                System.exit(1);
            }
        })) {
            isEnforce = true;
        } else {
            isEnforce = false;
        }

        super.onCreate(savedInstanceState);
        XHLog.d(tag, "766 base oncreate@" + toString());
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below then run on
        // the main thread.
        EventBus.getDefault().register(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.style.Dialog_Fullscreen, R.drawable.animation_loading_running);
        netToastDialog = new NetToastDialog(BaseActivity.this);
        netToastDialog.setCanceledOnTouchOutside(false);
        netToastDialog.setCancelable(false);
        isSave = false;
        Window window = netToastDialog.getWindow();
        // Touches on the toast window are re-dispatched to the activity with raw screen
        // coordinates, so the screen underneath stays usable while the toast is showing.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setLocation(event.getRawX(), event.getRawY());
                dispatchTouchEvent(event);
                return false;
            }
        });

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        // Assigning flags replaces every existing flag with FLAG_NOT_FOCUSABLE, and a zero dim
        // amount keeps the activity fully visible behind the toast.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(layoutParams);
        ActivityController.addActivity(this);
    }

    /**
     * Published to XhApplication in onStart and cleared in onStop, but only by the instance that
     * set it.
     */
    private Handler mhandler = new Handler();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeoutChange(TimeoutEvent event) {
        // Only a started activity records and applies the state; onStart applies the stored value
        // again.
        if (started) {
            networkIsGood = event.isGood();
            updateTimeout(networkIsGood);
        }
    }

    /**
     * True hides the toast and resets the pop count; false calls showNetToast.
     */
    void updateTimeout(boolean good) {
        if (good) {
            hideNetToast();
        } else {
            showNetToast();
        }

    }

    public void showNetToast() {

    }

    public boolean isEnforce() {
        return isEnforce;
    }

    public static boolean isShow = false;

    private static int showNetPopCount = 0;
    /**
     * Shared across instances, so a newly started activity picks up the last state that a started
     * one reported.
     */
    static boolean networkIsGood = true;

    public void hideNetToast() {
        showNetPopCount = 0;
        if (netToastDialog != null && netToastDialog.isShowing()) {
            netToastDialog.dismiss();
        }
    }

    public void showNetBadDialog() {
        //如果弹框正在显示 那么重新3s +
        mHandler.removeCallbacks(netToastDismissTask);
        // Removing the pending dismissal before reposting restarts the three-second window: calls
        // at 0 s and 2 s dismiss the toast at 5 s, not at 3 s.
        mHandler.postDelayed(netToastDismissTask, 3 * 1000);
        if (null != netToastDialog) {
            netToastDialog.show();
        }
    }

    /**
     * Number of started BaseActivity instances, incremented in onStart and decremented in onStop.
     */
    static int aCount = 0;
    @Override
    protected void onStart() {
        super.onStart();
        // Hands this activity's handler to the application and records which instance did so;
        // onStop checks that record.
        XhApplication.baseActivityHandler = mhandler;
        XhApplication.handlerSetter = this.hashCode();
        updateTimeout(networkIsGood);
        started = true;
        // A pending rework id is consumed here, because showRework clears it before querying, so
        // the prompt is tried only once per id.
        String questionId = XhApplication.getXHApplication().getReworkQuestionId();
        if (!TextUtils.isEmpty(questionId)) {
            showRework(questionId);
        }
        // While any activity is started the TCP connection flag is 0; onStop sets it to 1 when the
        // count reaches zero.
        aCount++;
        if (aCount > 0) {
            TcpReq.setConnFlag(0);

        }
    }

    /**
     * Prompts only if the question exists with both sight and answer status true and its rework
     * record is still unchecked, meaning isChecked is 0.
     */
    private void showRework(String questionId) {
        XhApplication.getXHApplication().setReworkQuestionId("");
        Question question = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(questionId)).unique();
        if (question == null || !question.getSightStatus() || !question.getAnswerStatus()) {
            return;
        }
        ForceReworkList rework = DbUtil.getForceReworkListFunction().queryBuilder().where(ForceReworkListDao.Properties.Id.eq(questionId)).unique();
        if (rework != null) {
            // A record with no class id is deleted from the table, but the loaded object still
            // drives the check below.
            if (TextUtils.isEmpty(rework.getClassId())) {
                DbUtil.getForceReworkListFunction().delete(rework);
            }
            if (rework.getIsChecked() == 0) {
                showReworkDialog(rework);
            }
        }
    }

    /**
     * Builds a new prompt only when none is showing, so a call while the shared dialog is visible
     * does nothing; a hidden leftover dialog is closed first.
     */
    public void showReworkDialog(ForceReworkList rework) {
        //重做弹窗提示
        if (dialogRework == null || !dialogRework.getDialog().isShowing()) {
            if (dialogRework != null) {
                DialogUtils.tryCloseDialog(dialogRework.getDialog());
            }
            dialogRework = new AlertPromptDialog(this);
            // Marks this instance as the owner of the shared dialog for onDestroy.
            ownedRework = dialogRework;
            dialogRework.builder()
                    .setMsg(getResources().getString(R.string.prompt_repeat))
                    .setImage()
                    .setNegativeButton(getResources().getString(R.string.say_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShow = false;
                            Intent intent = new Intent();
                            intent.putExtra("classid", rework.getClassId());
                            intent.putExtra("questId", rework.getQuestId());
                            intent.putExtra("topicId", rework.getTopicId());
                            // Opens the work screen with the rework's class, question and topic
                            // ids.
                            XHActivityUtil.startActivity(BaseActivity.this, WorkActivity.class, intent);
                            // Every rework row with the same question id is set to checked, so
                            // showRework does not prompt again for any of them.
                            List<ForceReworkList> reworks = DbUtil.getForceReworkListFunction().queryBuilder().where(ForceReworkListDao.Properties.QuestId.eq(rework.getQuestId())).list();
                            if (reworks.size() >= 1) {
                                for (ForceReworkList reworkList : reworks) {
                                    reworkList.setIsChecked(1);
                                    DbUtil.getForceReworkListFunction().insertOrUpdate(reworkList);
                                }
                            }

                            dialogRework.hide();
                        }
                    });
            dialogRework.show();
        }
    }

    /**
     * While an alert is visible, further messages are dropped rather than queued.
     */
    public void showAlertDialog(String msg) {
        if (alertDialog == null || !alertDialog.getDialog().isShowing()) {
            if (alertDialog != null) {
                DialogUtils.tryCloseDialog(alertDialog.getDialog());
            }
            alertDialog = new AlertPromptDialog(this)
                    .builderClean()
                    .setMsg(msg);
            alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.hide();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Creates the dialog lazily, then shows it and sets progress only while started; the handlers
     * below pass 0/100 at download start, 100/100 on success and -1/100 on failure.
     */
    public void showProgressDialog(float now, float total) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(BaseActivity.this, "", "", "", R.style.Dialog_Fullscreen, 0);
            XHLog.d(tag, "022 show progress");
        }

        if (!myProgressDialog.isShowing() && started) {
            myProgressDialog.show();
        }
        XHLog.d(tag, "022 set Progress=now=" + now + " total=" + total);
        if (started) {
            myProgressDialog.setProgress(now, total);
        }
    }

    private CustomProgressDialog customProgressDialog;
    private FullCustomProgressDialog fullCustomProgressDialog;
    public void showFullProgress(String args, String color) {
        // Any earlier full-screen dialog is closed before a new one replaces it; null or empty
        // args give an empty message.
        DialogUtils.tryCloseDialog(fullCustomProgressDialog);
        String msg = "";
        if(!TextUtils.isEmpty(args)){
            msg = args;
        }
        fullCustomProgressDialog = new FullCustomProgressDialog
                (this, msg, R.style.Dialog_Fullscreen, R.drawable.animation_loading_running, color);
        fullCustomProgressDialog.show();
    }

    public void hideFullProgress(){
        if (fullCustomProgressDialog != null) {
            XHLog.d(tag, "0057 dialog dismiss ");
            fullCustomProgressDialog.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSameVisionPPTDownloadStart(SameVisionPptDownloadStartEvent startEvent) {
        // Download progress is shown only by a started activity other than the splash and work
        // screens.
        if(started && !filterActivity(this)) {
            XHLog.d(tag, "022 启动下载ppt");
            showProgressDialog(0, 100);
        }
    }

    boolean started = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSameVisionPPTDownloading(SameVisonPptDownloadingEvent event) {
        if(started && !filterActivity(this)) {
            showProgressDialog(event.getNow(), event.getTotal());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSameVisionPPTDownloadStop(SameVisionPptDownloadStopEvent stopEvent) {
        if (started && !filterActivity(this)) {
            XHLog.d(tag, "022 下载完成 success=" + stopEvent.isSuccess());
            if (stopEvent.isSuccess()) {
                showProgressDialog(100, 100);

                // On success the dialog is filled to 100/100 and then closed; on failure it stays
                // open with now set to -1.
                DialogUtils.tryCloseDialog(myProgressDialog);
            } else {
                showProgressDialog(-1, 100);
            }
        }
    }

    /**
     * True for the splash and work screens, which are left out of the download progress dialog.
     */
    boolean filterActivity(BaseActivity activity) {
        if (activity instanceof SplashActivityActivity || activity instanceof WorkActivity) {
            return true;
        }
        return false;
    }

    public void tryCloseAlertDialog() {
        if (alertDialog != null) {
            DialogUtils.tryCloseDialog(alertDialog.getDialog());
        }
    }

    @Override
    public void showProgress(String... args) {
        // The base class handles the arguments first, then the loading dialog built in onCreate is
        // shown.
        super.showProgress(args);
        if (null != customProgressDialog) {
            customProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Closes both the full-screen loading dialog and the plain one.
        DialogUtils.tryCloseDialog(fullCustomProgressDialog);
        if (null != customProgressDialog && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // uiContext points at the resumed activity and is cleared again in onPause.
        XhApplication.uiContext = this;
        ActivityController.setCurrentActivity(this);

        // The callbacks are bound again on each resume, so channel status changes reach whichever
        // activity resumed last.
        WsUtil.getInstance().setIwsCallback(new IwsCallback() {
            @Override
            public void isOpen(boolean status) {
                setWsState(status);
                XHLog.d("connectWS", "通道回调：设置通道状态：" + status);
                LogToFile.d("connectWS", "通道回调：设置通道状态：" + status);
            }
        });

        WsUtil.getInstance().setBoxCallback(new IwsCallback() {
            @Override
            public void isOpen(boolean status) {
                setBoxState(status);
                XHLog.d("connectWSbox", "通道回调：设置通道状态：" + status);
                LogToFile.d("connectWSbox", "通道回调：设置通道状态：" + status);
            }
        });

        // The current open state is read directly so the indicator is correct right after resume;
        // the box channel is checked only when boxes are enabled.
        if (WsUtil.getCenterClient() != null) {
            boolean isOpen = WsUtil.getCenterClient().isOpen();
            XHLog.d("connectWS", "onResume判断：设置通道状态：" + isOpen);
            LogToFile.d("connectWS", "onResume判断：设置通道状态：" + isOpen);
            setWsState(isOpen);
        }

        if (XhApplication.isBoxAble && WsUtil.getBoxClient() != null) {
            boolean isOpen = WsUtil.getBoxClient().isOpen();
            XHLog.d("connectWSbox", "onResume判断：设置盒子通道状态：" + isOpen);
            LogToFile.d("connectWSbox", "onResume判断：设置盒子通道状态：" + isOpen);
            setBoxState(isOpen);
        }

    }

    /**
     * Implemented by subclasses to reflect channel state; called both from the callbacks and from
     * onResume.
     */
    protected abstract void setBoxState(boolean status);

    protected abstract void setWsState(boolean status);

    @Override
    protected void onPause() {
        XhApplication.uiContext = null;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // When B starts from A, B.onStart runs before A.onStop, so A must not clear the handler B
        // already installed; comparing hash codes keeps B's handler.
        if (this.hashCode() == XhApplication.handlerSetter) {
            XhApplication.baseActivityHandler = null;
        }
        started = false;
        // Example: with A started the count is 1; opening B makes it 2, then 1 when A stops;
        // leaving the app stops B, the count reaches 0 and the connection flag becomes 1.
        aCount--;
        XHLog.d(tag, "0090 base.stop@" + this.hashCode()+" count="+aCount);
        if(aCount<=0){
            TcpReq.setConnFlag(1);
        }
        super.onStop();
    }

    /**
     * Finishes each tracked activity that is not already finishing, posts QuitEvent so every
     * registered activity finishes itself through onQuit, clears the user id and exits the
     * process.
     */
    public static void closeAllActivity() {
        existFlag = true;
        for (Activity commonActivity : mActivityList.values()) {
            if (commonActivity == null || commonActivity.isFinishing()) {
                continue;
            }
            commonActivity.finish();
        }
        QuitEvent e = new QuitEvent();
        EventBus.getDefault().post(e);
        XhApplication.getXHApplication().setUserId("");
        System.exit(0);
    }

    private AlertSignDialog alertSignDialog;
    private NetToastDialog netToastDialog;
    private boolean isSave;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isExit = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // onBackPressed can throw IllegalStateException, for instance after state has been
                // saved; the exception is printed and the item still counts as handled.
                try {
                    onBackPressed();
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
                break;
            default:
                isExit = super.onOptionsItemSelected(item);
                break;
        }
        return isExit;
    }

    @Override
    protected void onDestroy() {
        // Skipped once shutdown has begun, so the map the exit loops walk is left as it is.
        if (!existFlag) {
            String key = getComponentName().getClassName();
            mActivityList.remove(key);
        }
        EventBus.getDefault().unregister(this);
        // Every dialog is closed before super.onDestroy so none stays attached to the destroyed
        // window; the shared rework dialog is closed only by its owner.
        DialogUtils.tryCloseDialog(netToastDialog);
        if (alertDialog != null) {
            DialogUtils.tryCloseDialog(alertDialog.getDialog());
        }
        DialogUtils.tryCloseDialog(myProgressDialog);
        DialogUtils.tryCloseDialog(customProgressDialog);
        DialogUtils.tryCloseDialog(fullCustomProgressDialog);
        if (dialogRework != null && dialogRework == ownedRework) {
            DialogUtils.tryCloseDialog(dialogRework.getDialog());
            dialogRework = null;
        }
        // From here on, canUpdateView returns false.
        destroyed = true;
        super.onDestroy();
        ActivityController.removeActivity(this);
    }

    /**
     * Same shutdown sequence as closeAllActivity.
     */
    public static void exitApp() {
        existFlag = true;
        for (Activity commonActivity : mActivityList.values()) {
            if (commonActivity == null || commonActivity.isFinishing()) {
                continue;
            }
            commonActivity.finish();
        }
        QuitEvent event = new QuitEvent();
        EventBus.getDefault().post(event);
        XhApplication.getXHApplication().setUserId("");
        System.exit(0);
        System.exit(1);
    }
    //开启双视也只登录App提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeelAloneForSameVision(FeelAloneForSameVisionEvent event) {
        // The alert appears only in a started activity, and only while the same-vision screen is
        // not started.
        if (started) {
            if(!SameVisionActivity.isStarted())
                showAlertDialog(event.getMsg());
        }
    }

    @Override
    public void showToast(String toast) {
        ButtonToast.showShortToast(getApplicationContext(), toast);
    }

    /**
     * Dismisses only a dialog that is non-null and showing.
     */
    public static final void closeDialog(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    protected boolean destroyed = false;

    @Override
    public boolean canUpdateView() {
        return !destroyed;
    }

    @Override
    public void showFailed(int reqid, String msg, String appInfo, String httpLog) {
        XHLog.d(tag,"015 msg="+msg+" httpmsg="+httpLog);
        // The toast with msg appears only when TipDialogHelper shows no dialog for this request id
        // and HTTP log.
        if (!TipDialogHelper.showTipDialog(this, reqid, "", httpLog)) {
            XHLog.d(tag,"015 code="+reqid+" appInfo="+appInfo);
            showToast(msg);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuit(QuitEvent event) {
        // Each registered activity finishes when a QuitEvent is posted, including the one posted
        // by the exit methods.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppMsg(AppMsgEvent event) {
        // Messages that arrive while the activity is stopped are dropped.
        if(started) {
            showToast(event.getMsg());
        }
    }
}
