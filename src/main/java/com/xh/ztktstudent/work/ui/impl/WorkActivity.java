/*
 * Runs the student's answering screen for one class, built from four fixed containers (question
 * bar, question content, answer input and work toolbar) whose fragments are swapped as the state
 * changes. WorkPresenter holds the question list, the current position and the saved work, and it
 * drives this activity through the IWorkView callbacks such as updateQuestionContent,
 * updateWorkContent, updateWorkToolBar and updateInputState. Fragments report user actions back
 * through onEvent. EventBus subscribers handle pushes, teacher corrections, course refresh and
 * mode changes; pushes that arrive before the fragments resume are queued in pendingList and
 * replayed in onResumeFragments. The toolbar also shows connection indicators, the credit total, a
 * pop-up for added score and a PPT button whose behaviour follows pptDownloadState.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xh.common.base.BaseWsActivity;
import com.xh.common.base.ViewUpdater;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.ClassNotFoundBack;
import com.xh.common.eventbus.CorrectEvent;
import com.xh.common.eventbus.ModeChangeEvent;
import com.xh.common.eventbus.RefreshEvent;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.LogToFile;
import com.xh.common.util.NetWorkUtils;
import com.xh.common.util.WsUtil;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.DownloadPieView;
import com.xh.common.widget.MessageEvent;
import com.xh.common.ws.SubmitAnswer;
import com.xh.common.ws.WsBaseContent;
import com.xh.view.TipDialogHelper;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.eventbus.LazyScrawlLoad;
import com.xh.ztktstudent.bean.eventbus.PushEvent;
import com.xh.ztktstudent.bean.eventbus.RefreshAfterFragmentLoad;
import com.xh.ztktstudent.bean.eventbus.SaveObjectiveAnswer;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;
import com.xh.ztktstudent.bean.response.WorkBoardOutputInfos;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.impl.PersonalInfoActivity;
import com.xh.ztktstudent.work.presenter.impl.WorkPresenter;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.ForceReworkListDao;
import com.zalnerex.greendao.QuestionDao;
import com.zaze.aarrepo.utils.JsonUtil;
import com.zhitongyunle.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkActivity extends BaseWsActivity<IWorkView, WorkPresenter> implements IWorkView, ViewUpdater {

    private static final String TAG = "WorkActivity";
    public static final String KEY_CLASS_ID = "classid";
    /**
     * Values for jumpway. Every reload path in this class (refresh, refreshAfterFragmentLoaded,
     * hideNetToast) sets it to JUMP_THREE after asking for the question list again.
     */
    public static final int JUMP_ONE = 1;
    public static final int JUMP_THREE = 3;
    /**
     * Download lifecycle as shown by btnPPTPlay: IDLE until the first progress callback, ING while
     * downloading, then SUCCESS or FAIL. Clicks act only in SUCCESS (play) and FAIL (retry).
     */
    public static final int PPT_DOWNLOAD_STATE_IDLE = 0;
    public static final int PPT_DOWNLOAD_STATE_ING = 1;
    public static final int PPT_DOWNLOAD_STATE_SUCCESS = 2;
    public static final int PPT_DOWNLOAD_STATE_FAIL = 3;
    @Bind(R.id.course_toolbar_back)
    ImageButton toolbarBack;
    @Bind(R.id.course_toolbar_title)
    TextView title;
    @Bind(R.id.course_toolbar_title_num)
    TextView titleSub;
    @Bind(R.id.course_toolbar_action_refresh_work)//刷新
            ImageButton btnRefresh;
    @Bind(R.id.course_toolbar_action_preson_info)//个人信息
            ImageButton btnpersoninfo;
    @Bind(R.id.course_toolbar_action_info)
    TextView btnintegralinfo;
    @Bind(R.id.fram_questionContentParent_arrowUp)
    ImageView arrowUp;
    @Bind(R.id.fram_questBar)
    FrameLayout mQuestBar;
    @Bind(R.id.fram_workContent)
    FrameLayout frameLayoutWorkContent;
    @Bind(R.id.fram_questionContentParent)
    FrameLayout mQuestionContentParent;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    @Bind(R.id.course_toolbar_action_ppt_play)
    ImageButton btnPPTPlay;
    @Bind(R.id.downloadPieView)
    DownloadPieView downloadPieView;

    /**
     * Read from the launching intent, with -1 when the extra is absent. submitPush sends nothing
     * while it is negative.
     */
    private long teacherId;
    /**
     * Course id from the "classid" extra. onNewIntent replaces it. It is compared with
     * RefreshEvent course ids, force-rework rows and SameVisionActivity's class id.
     */
    private String classId;

    private int jumpway;

    private View contentView;
    /**
     * Set when the network warning appears, so that the next hideNetToast reloads the data once;
     * hideNetToast clears it.
     */
    private boolean hasInterrupt = false;

    /**
     * 是否已保存实例状态
     */
    private boolean isSave = false;


    /**
     * Credit total shown in btnintegralinfo. It is seeded from the intent, overwritten by each
     * getIntegralInfo result and passed on to PersonalInfoActivity.
     */
    int integralInfo;

    /**
     * Height of the question content pane saved just before it is collapsed to 1 px, so
     * shrinkAnswerArea can restore it. It stays 0 until the first collapse.
     */
    int questionContentH;

    // fragment未恢复时暂存的待执行任务
    List<Callable> pendingList = new ArrayList<>();

    /**
     * True between the E_CLICK_SUBMIT_WORK_START and E_CLICK_SUBMIT_WORK_STOP events. Fragments
     * read it through isSubmitClicking.
     */
    boolean workSubmitClicking = false;

    /**
     * Set by updatePPTStatus. onPPTDownloadSuccess uses it to decide whether a finished download
     * makes the play button usable.
     */
    boolean pptOpened = false;
    int pptDownloadState = PPT_DOWNLOAD_STATE_IDLE;

    /**
     * Last correction JSON received by correctPush. onResume applies it again each time; an empty
     * string means none has arrived.
     */
    private String correctStr = "";


    @Override
    public int getLayoutResId() {
        return R.layout.activity_work;
    }

    /**
     * A restored connection always hides centerBad. A lost one shows it only while netBad is
     * hidden, because showNetToast hides the other indicators in favour of netBad.
     */
    @Override
    protected void setWsState(boolean on) {
        if (centerBad != null) {
            if (on) {
                centerBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                centerBad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rule as setWsState, applied to the box indicator.
     */
    @Override
    protected void setBoxState(boolean on) {
        if (boxBad != null) {
            if (on) {
                boxBad.setVisibility(View.GONE);
            } else if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                boxBad.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Retargets an already running activity. It finds the index of the question whose id equals
     * the "questId" extra and starts the presenter there, then reloads the list for the new class.
     * Example: ids [a, b, c] with questId b give position 1. An empty list, an empty extra or no
     * match leaves position 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        classId = intent.getStringExtra("classid");
        String reworkQuestionId = intent.getStringExtra("questId");
        List<Question> questionList = presenter.getQuestionList();
        int position = 0;
        if (questionList.size() > 0 && !TextUtils.isEmpty(reworkQuestionId)) {
            for (int i = 0; i < questionList.size(); i++) {

                if (questionList.get(i).getQuestionId().equals(reworkQuestionId)) {
                    position = i;
                    break;
                }

            }
        }
        presenter.setClassId(classId);
        presenter.setPosition(position);
        presenter.setreworkQuestionId(reworkQuestionId);
        presenter.getQuestionList(classId);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Reads jumpway and the starting credit from the intent, puts the question list fragment into
     * fram_questBar and attaches the toolbar listeners, then starts loading data by one of two
     * paths.
     */
    @Override
    public void initView() {
        jumpway = getIntent().getIntExtra("jumpway", 0);
        integralInfo = getIntent().getIntExtra("integralInfo", 0);
        btnintegralinfo.setText(integralInfo + "");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QuestionListFragment questionListFragment = new QuestionListFragment();

        questionListFragment.setActivityView(this);
        fragmentTransaction.replace(R.id.fram_questBar, questionListFragment);
        // commitAllowingStateLoss is used here and for every fragment swap below, so a swap made
        // after the state has been saved does not throw; such a swap can be lost if the activity
        // is restored.
        fragmentTransaction.commitAllowingStateLoss();


        toolbarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts the same "Success" MessageEvent that onBackPressed posts, then closes.
                EventBus.getDefault().post(new MessageEvent("Success"));
                finish();
            }
        });


        //刷新
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the questions after a 1 s delay and asks for the credit total again at
                // once.
                refresh();
                presenter.getIntegralInfo();
            }
        });


        // For a class that its local record marks as micro-course, questions are not requested
        // here: only inSchoolHealth loads them, and the box health check is started only when the
        // network is available. Any other class, including one with no record, shows the
        // full-screen progress and requests questions and credit directly.
        ClassList classList = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(presenter.getClassId())).unique();
        if (classList != null && classList.getMicroCourse()) {
            if (NetWorkUtils.isNetworkAvailable(this)) {
                presenter.chechBoxHealth();
            }
        } else {
            showFullProgress("", CommonUtil.FULL_PROGRESS_COLOR);
            presenter.getQuestionList(presenter.getClassId());
            presenter.getIntegralInfo();
        }


        // DoubleClick wraps the listener with a 1000 ms window. In SUCCESS it opens
        // SameVisionActivity in play mode for this class; in FAIL it asks the presenter to check
        // the download again. Clicks in IDLE or ING do nothing.
        btnPPTPlay.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pptDownloadState == PPT_DOWNLOAD_STATE_SUCCESS) {
                    Intent intent = new Intent(WorkActivity.this, SameVisionActivity.class);
                    intent.putExtra("PLAYABLE", 1);
                    intent.putExtra("KEY_CLASS_ID", presenter.getClassId());
                    XHLog.d("pptLoad", "点击PPT按钮时间：" + System.currentTimeMillis());
                    startActivity(intent);
                } else if (pptDownloadState == PPT_DOWNLOAD_STATE_FAIL) {
                    //检查下载
                    presenter.checkPPTDownload(true);
                }
            }
        }, 1000));

        //个人资料
        btnpersoninfo.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes the current credit total to the personal info screen as the
                // "integralInfo" extra.
                Intent intent = new Intent();
                intent.putExtra("integralInfo", integralInfo);
                XHActivityUtil.startActivity(WorkActivity.this, PersonalInfoActivity.class, intent);
            }
        });


    }

    /**
     * Shows the progress dialog at once. After 1 s it saves the current work, restores the answer
     * area if it was expanded, reloads the question list and sets jumpway. The Handler is bound to
     * the calling thread's looper; every caller here runs on the main thread.
     */
    private void refresh(){
        showProgress();
        CustomProgressDialog.mAnimation.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saving comes before the shrink and the reload, so the current input is stored
                // before the reload replaces the fragments that hold it.
                presenter.saveWorkPermenant();
                if (!presenter.isAnswerShrinked()) {
                    presenter.setAnswerShrinked(true);
                    presenter.shrinkAnswerArea();
                }
                presenter.getQuestionList(presenter.getClassId());
                jumpway = JUMP_THREE;
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAfterFragmentLoaded(RefreshAfterFragmentLoad refreshAfterFragmentLoad) {
        showProgress();
        CustomProgressDialog.mAnimation.start();
        presenter.saveWorkPermenant();
        if (!presenter.isAnswerShrinked()) {
            presenter.setAnswerShrinked(true);
            presenter.shrinkAnswerArea();
        }
        presenter.getQuestionList(presenter.getClassId());
        jumpway = JUMP_THREE;
    }

    @Override
    protected void onResumeFragments() {
        // Marks the fragments as resumed first, so that each queued onReceivePush checks the flag
        // again and handles its push instead of queuing it again.
        super.onResumeFragments();
        presenter.setFragmentResumed(true);
        //可能是push的过早,此时答题界面尚未切换完全,所以延迟push的消息处理到此时
        for (Callable<Object> callable : pendingList) {
            try {
                // Callables run in the order they were queued. An exception is printed and does
                // not stop the rest.
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The queue is emptied only after every entry has run.
        pendingList.clear();
    }

    @Override
    protected void onPause() {
        // Saves the work and marks the fragments as not resumed before super.onPause, so pushes
        // that arrive while paused are queued. deleteClassWhenCantAccess also runs on every pause.
        presenter.saveWorkPermenant();
        presenter.setFragmentResumed(false);
        presenter.deleteClassWhenCantAccess();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the fragments as not resumed and sets isSave. From then on onBackPressed only
        // posts its event and does not call super.
        presenter.setFragmentResumed(false);
        isSave = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The event is posted whether or not the activity then finishes.
        EventBus.getDefault().post(new MessageEvent("Success"));
        if (!isSave) {
            super.onBackPressed();
        }
    }

    /**
     * 显示强制重做提示
     */
    private void showRework() {

        // Walks the force-rework rows in ascending id order. Rows with an empty class id are
        // deleted. The first row whose question is visible and open for answers and whose class id
        // equals classId shows the dialog, so at most one dialog is shown per call. Rows for other
        // classes are kept.
        if (DbUtil.getForceReworkListFunction().count() > 0) {
            List<ForceReworkList> forceReworkListList = DbUtil.getForceReworkListFunction().queryBuilder().orderAsc(ForceReworkListDao.Properties.Id).list();

            if (forceReworkListList.size() > 0) {
                for (ForceReworkList forceReworkList : forceReworkListList) {
                    Question question = DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(forceReworkList.getQuestId())).unique();

                    if (TextUtils.isEmpty(forceReworkList.getClassId())) {
                        DbUtil.getForceReworkListFunction().delete(forceReworkList);
                    } else {
                        if (question != null && question.getSightStatus() && question.getAnswerStatus()) {
                            //当ClassId不等于传入的ClassId,不显示
                            if (forceReworkList.getClassId().equals(classId)) {
                                showReworkDialog(forceReworkList);
                                break;
                            }
                        }
                    }
                }

            }

        }
    }

    @Override
    public WorkPresenter initPresenter() {
        // Reads classId, teacherId (-1 when absent) and the questId extra from the launching
        // intent. It then seeds a new WorkPresenter with the class id and the rework question id.
        classId = getIntent().getStringExtra("classid");
        teacherId = getIntent().getLongExtra("teacherId", -1);
        String reworkQuestioId = getIntent().getStringExtra("questId");

        WorkPresenter presenter = new WorkPresenter(classId);
        presenter.setreworkQuestionId(reworkQuestioId);
        return presenter;
    }

    @Override
    public WorkPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onEvent(int command, Object obj) {
        // Entry point for the fragments' user actions. Each command casts obj to the type that
        // command carries and forwards it to the presenter; unknown commands are ignored.
        switch (command) {
            case IWorkView.E_QUESTION_CHOOSE:
                int number = (int) obj;
                // Before switching, the input state of the question being left is saved, but only
                // if that question is active. The input area is then rebuilt as the handwriting
                // board (type 1) with the refresh flag.
                Question question = presenter.getQuestionList().get(presenter.getPosition());
                if (question.getIfActiveQuest()) {
                    presenter.updateInputStateSave(question);
                }
                presenter.setPosition(number);
                updateRefreshInputState(1);
                break;
            case IWorkView.E_COLOR_SET:
                int colorOption = (int) obj;
                presenter.updateColor(colorOption);
                break;
            case IWorkView.E_LINE_SET:
                int lineOption = (int) obj;
                presenter.updateLine(lineOption);
                break;
            case IWorkView.E_INPUT_SET:
                int iOption = (int) obj;
                presenter.setInput(iOption);
                break;
            case IWorkView.E_INPUT_MODE_SET:
                int inputType = (int) obj;
                presenter.updateInputType(inputType);
                break;
            case IWorkView.E_SUBMIT_WORK:
                presenter.submitWork(presenter.getQuestion());
                break;
            case IWorkView.E_QUESTION_COMMIT_STATE_CHANGED:
                // After a commit it checks for a forced-rework dialog, updates the question state,
                // then notifies the teacher over the websocket.
                showRework();
                presenter.updateQuestionState();
                submitPush();
                break;
            case IWorkView.E_WORK_CLEAR:
                presenter.clearWork();
                break;
            case IWorkView.E_TOPIC_CHOOSE:
                Topic topic = (Topic) obj;
                presenter.setTopicCurrent(topic);
                break;
            case IWorkView.E_QUESTION_TOPIC_COMMIT_STATE_CHANGED:
                Integer state;
                // A null payload counts as state 0.
                if (obj == null) {
                    state = 0;
                } else {
                    state = (Integer) obj;
                }
                presenter.updateQuestionObjectiveState(state);
                break;
            case IWorkView.E_CLICK_SUBMIT_WORK_START:
                workSubmitClicking = true;
                break;
            case IWorkView.E_CLICK_SUBMIT_WORK_STOP:
                workSubmitClicking = false;
                break;
            case IWorkView.E_QUESTION_TOPIC_COMMIT:
                submitPush();
                break;
            case IWorkView.E_QUESTION_GRAPH:
                DrawType drawType = (DrawType) obj;
                presenter.updateDrawType(drawType);
                break;
            default:
                break;
        }
    }


    private void submitPush() {
        // Notifies the teacher of a submission only when a teacher id was given and the question's
        // course has a local class record. The record's micro-course flag is passed to
        // sendSingleMsg.
        Question pushQuestion = presenter.getQuestion();
        XHLog.d("submit", "提交作业:课程id：" + pushQuestion.getClassId() + ",小题：" + presenter.getPosition());
        if (teacherId > -1) {
            ClassList classList = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(pushQuestion.getClassId())).unique();
            if (classList != null) {
                MessageString messageString = new MessageString();
                messageString.setUserId(teacherId);

                // The SubmitAnswer is turned into JSON and set as the payload of a WsBaseContent
                // of type "300002", which is itself turned into JSON. Example: position 2 gives
                // questionIndex "2".
                SubmitAnswer submitAnswer = new SubmitAnswer();
                submitAnswer.setCourseId(pushQuestion.getClassId());
                submitAnswer.setQuestionIndex(presenter.getPosition() + "");

                WsBaseContent wsBaseContent = new WsBaseContent();
                wsBaseContent.setMsgType("300002");

                Gson gson = new Gson();
                wsBaseContent.setPayload(gson.toJson(submitAnswer));
                messageString.setMsg(gson.toJson(wsBaseContent));

                WsUtil.getInstance().sendSingleMsg(messageString, classList.getMicroCourse());
            }

        }
    }

    //更新提示信息
    @Override
    public void updateTip(String tip) {
        // Replaces whatever fram_questionContent holds with a TipFragment that shows the text.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        TipFragment tipFragment = TipFragment.newInstance(tip, "");
        fragmentTransaction.replace(R.id.fram_questionContent, tipFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 判断小题是否全部不可见
     */
    boolean questionListInvisible(List<Question> questionList) {
        // Stops at the first question with sight status set. It returns true when none is visible,
        // and also for an empty list.
        boolean allSighNone = true;
        for (Question q : questionList) {
            if (q.getSightStatus()) {
                allSighNone = false;
                break;
            }
        }
        return allSighNone;
    }

    @Override
    public void updateQuestionContent(Question question) {
        // A null question gets the "not topic" tip and no up arrow. A hidden question gets the
        // "not open" tip. A visible one gets a content fragment chosen by its quest type.
        if (question == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            TipFragment tipFragment = TipFragment.newInstance(getResources().getString(R.string.not_topic), "");
            fragmentTransaction.replace(R.id.fram_questionContent, tipFragment);
            fragmentTransaction.commitAllowingStateLoss();
            arrowUp.setVisibility(View.GONE);
        } else {
            // The up arrow, whose click expands the answer area, is shown only for an active
            // question that is both visible and open for answers.
            if (question.getIfActiveQuest() && question.getSightStatus() && question.getAnswerStatus()) {
                arrowUp.setVisibility(View.VISIBLE);
                arrowUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.expandAnswerArea();
                    }
                });
            } else {
                arrowUp.setVisibility(View.GONE);
            }

            List<Question> questionList = presenter.getQuestionList();

            if (!question.getSightStatus()) {
                questionListInvisible(questionList);
                updateTip(getResources().getString(R.string.topic_not_open));
            } else {

                if (question.getIfActiveQuest() && question.getSightStatus() && question.getAnswerStatus()) {
                    arrowUp.setVisibility(View.VISIBLE);
                    arrowUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.expandAnswerArea();
                        }
                    });
                } else {
                    arrowUp.setVisibility(View.GONE);
                }
                // Quest types: 0 gives the plain fragment, 1 audio, 2 image, 3 text. Any other
                // value leaves the pane as it was.
                switch (question.getQuestType()) {
                    case 0:
                        updateQuestionContentNone(question);
                        break;
                    case 1:
                        updateQuestionContentAudio(question);
                        break;
                    case 2:
                        updateQuestionContentImage(question);
                        break;
                    case 3:
                        updateQuestionContentText(question);
                        break;
                    default:
                        break;
                }
            }
        }


    }

    void updateQuestionContentText(Question question) {
        // Each content fragment gets this activity through setActivityView so it can call back
        // into the view and its presenter.
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QuestionTextFragment questionTextFragment = new QuestionTextFragment();
        questionTextFragment.setActivityView(this);
        questionTextFragment.setQuestion(question);
        fragmentTransaction.replace(R.id.fram_questionContent, questionTextFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    void updateQuestionContentAudio(Question question) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QuestionAudioFragment questionAudioFragment = new QuestionAudioFragment();
        questionAudioFragment.setActivityView(this);
        questionAudioFragment.setQuestion(question);
        fragmentTransaction.replace(R.id.fram_questionContent, questionAudioFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    void updateQuestionContentNone(Question question) {
        // This fragment is not given the question; the detail is only logged.
        XHLog.d(TAG, "detail=" + question.getQuestDetail());
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QuestionNoneFragment questionNoneFragment = new QuestionNoneFragment();
        questionNoneFragment.setActivityView(this);
        fragmentTransaction.replace(R.id.fram_questionContent, questionNoneFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    void updateQuestionContentImage(Question question) {
        // The image fragment also gets the activity's inflater. Its question is set after replace
        // but before commit, so it is in place before the transaction runs.
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        QuestionImageFragment questionImageFragment = new QuestionImageFragment();
        questionImageFragment.setInflater(getLayoutInflater());
        questionImageFragment.setActivityView(this);
        fragmentTransaction.replace(R.id.fram_questionContent, questionImageFragment);
        questionImageFragment.setQuestion(question);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Answer input record for one question. It holds the input type, the pen menu, the sizes, the
     * submit time, the line number and a Work. next can link it to another Input.
     */
    public static class Input {
        int inputType;
        MenuInfo menuInfo = new MenuInfo();
        int width;
        int height;
        long submitTime;


        int scrawHeight;


        int lineNumber;

        Input next;

        public Input(int inputType) {
            this.inputType = inputType;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getscrawHeight() {
            return scrawHeight;
        }

        public void setscrawHeight(int scrawHeight) {
            this.scrawHeight = scrawHeight;
        }


        /**
         * Pen menu state. The chosen color and line sit at index 0 of color and line, and their
         * icons at index 0 of colorV and lineV. setColor and setLine swap the chosen index into
         * slot 0 of both arrays together, so values and icons stay paired.
         */
        public static class MenuInfo {
            int input = MenuInfo.INPUT_PEN;
            int[] color = new int[]{
                    MenuInfo.COLOR_BLACK,
                    MenuInfo.COLOR_BLUE,
                    MenuInfo.COLOR_GREEN
            };
            int[] line = new int[]{
                    MenuInfo.LINE_CURVE,
                    MenuInfo.LINE_BEE,
                    MenuInfo.LINE_DASH,
                    MenuInfo.LINE_ARROW,
            };

            int[] colorV = new int[]{
                    R.mipmap.btn_pen_black_normal,
                    R.mipmap.btn_pen_blue,
                    R.mipmap.btn_pen_green_normal,
            };
            int[] lineV = new int[]{
                    R.mipmap.btn_curve_normal,
                    R.mipmap.btn_beeline_normal,
                    R.mipmap.btn_dashed_normal,
                    R.mipmap.btn_arrows_normal,
            };

            private DrawType drawType;

            /**
             * Swaps array[0] with array[index]; index 0 changes nothing. Example: [black, blue,
             * green] with index 2 becomes [green, blue, black]. The index refers to the current
             * order, so choosing 2 again swaps black back. An index past the end throws
             * ArrayIndexOutOfBoundsException.
             */
            public static void swap(int[] array, int index) {
                if (index != 0) {
                    int origin = array[0];
                    array[0] = array[index];
                    array[index] = origin;
                }
            }

            public static void swap(String[] array, int index) {
                if (index != 0) {
                    String origin = array[0];
                    array[0] = array[index];
                    array[index] = origin;
                }
            }


            public void setInput(int input) {
                this.input = input;
            }

            public int getInputValue() {
                return input;
            }

            /**
             * Value of the chosen color, which is a color resource id and not an ARGB value.
             */
            public int getColorValue() {
                return color[0];
            }

            public int getLineValue() {
                return line[0];
            }

            public int[] getColorV() {
                return colorV;
            }

            public int[] getLineV() {
                return lineV;
            }

            public void setColor(int option) {
                swap(color, option);
                swap(colorV, option);
            }

            public void setLine(int option) {
                swap(line, option);
                swap(lineV, option);
            }

            /**
             * Input modes stored through setInput; the pen is the default.
             */
            public static final int INPUT_PEN = 0x1;
            public static final int INPUT_RUBBER = 0x2;

            /**
             * These are color resource ids, and they are the initial contents of color.
             */
            public static final int COLOR_BLACK = android.R.color.black;
            public static final int COLOR_BLUE = R.color.holo_blue;
            public static final int COLOR_GREEN = android.R.color.holo_green_dark;

            /**
             * Line kinds, in the initial order of line and of lineV.
             */
            public static final int LINE_CURVE = 1;
            public static final int LINE_BEE = 2;
            public static final int LINE_DASH = 3;
            public static final int LINE_ARROW = 4;

            public DrawType getDrawType() {
                return drawType;
            }

            public void setDrawType(DrawType drawType) {
                this.drawType = drawType;
            }

        }


        public int getLineNumber() {
            return lineNumber;
        }

        public void setLineNumber(int lineNumber) {
            this.lineNumber = lineNumber;
        }

        public Work getWork() {
            return work;
        }

        public void setWork(Work work) {
            this.work = work;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public MenuInfo getMenuInfo() {
            return menuInfo;
        }

        public void setMenuInfo(MenuInfo menuInfo) {
            this.menuInfo = menuInfo;
        }

        /**
         * Created with each Input, so getWork returns null only after setWork(null).
         */
        Work work = new Work();


        public Input getNext() {
            return next;
        }

        public void setNext(Input next) {
            this.next = next;
        }
    }

    /**
     * Layout state for one question, looked up by question id through the presenter. A
     * workScrawlExpandH of 0 means not yet computed.
     */
    public static class QuestionUiState {
        int questionExpandState = 0;
        //手写界面高度
        int workScrawlExpandH;
        //手写界面内手写区域高度
        int workScrawlRealHandWritingH;

        public int getQuestionExpandState() {
            return questionExpandState;
        }

        public void setQuestionExpandState(int questionExpandState) {
            this.questionExpandState = questionExpandState;
        }

        public int getWorkScrawlExpandH() {
            return workScrawlExpandH;
        }

        public void setWorkScrawlExpandH(int workScrawlExpandH) {
            this.workScrawlExpandH = workScrawlExpandH;
        }

        public int getWorkScrawlRealHandWritingH() {
            return workScrawlRealHandWritingH;
        }

        public void setWorkScrawlRealHandWritingH(int workScrawlRealHandWritingH) {
            this.workScrawlRealHandWritingH = workScrawlRealHandWritingH;
        }
    }

    @Override
    public int getFragementHeight() {
        // Returns the handwriting area height for the current question and computes it only while
        // the stored value is 0. The result is kept, so later layout changes do not change it.
        Question question = getPresenter().getQuestion();
        QuestionUiState questionUIState = getPresenter().getQuestionUIState(question.getQuestionId());
        if (questionUIState.getWorkScrawlExpandH() == 0) {
            if (frameLayoutWorkContent != null) {
                //未赋值动态赋值,此处可能当前未显示
                int h = XHScreenUtil.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.dp_64)
                        - getResources().getDimensionPixelSize(R.dimen.dp_60)
                        - getResources().getDimensionPixelSize(R.dimen.dp_80);
                if (h > frameLayoutWorkContent.getMeasuredHeight()) {
                    questionUIState.setWorkScrawlExpandH(h);
                } else {
                    questionUIState.setWorkScrawlExpandH(frameLayoutWorkContent.getMeasuredHeight());
                }
            }
        }

        return questionUIState.getWorkScrawlExpandH();
    }

    @Override
    public boolean isSubmitClicking() {
        // Lets fragments know that a work submit click is in progress.
        return workSubmitClicking;
    }

    @Override
    public void showScoreAdded(int popScore) {
        // Shows the pop-up with the added points; each call replaces any pop-up already showing.
        initPopup(popScore);
    }

    @Override
    public void getIntegralInfo(IntegralInfoBean intergalInfoBeanList) {
        // Presenter callback with the credit result. It replaces the total shown in the toolbar.
        integralInfo = (intergalInfoBeanList).getCredit();
        btnintegralinfo.setText(integralInfo + "");

    }

    @Override
    public void updatePPTStatus(boolean opened) {
        // Only records the flag; onPPTDownloadSuccess reads it.
        pptOpened = opened;
    }

    @Override
    public void onPPTDownloading(float percent) {
        //下载进度
        pptDownloadState = PPT_DOWNLOAD_STATE_ING;
        if (percent <= 0) {
            btnPPTPlay.setImageResource(R.mipmap.ppt);
            if (btnPPTPlay.getVisibility() != View.VISIBLE) {
                btnPPTPlay.setVisibility(View.VISIBLE);
            }
            if (downloadPieView.getVisibility() != View.VISIBLE) {
                downloadPieView.setVisibility(View.VISIBLE);
            }
        }

        XHLog.d(TAG, "020 下载进度=" + percent);
        downloadPieView.setDownloadPencent(percent);
    }

    @Override
    public void onPPTDownloadFail() {
        // Shows the alert icon and hides the pie. The button keeps its visibility, and its click
        // retries the check while the state is FAIL.
        btnPPTPlay.setImageResource(R.mipmap.alert);
        downloadPieView.setVisibility(View.GONE);
        pptDownloadState = PPT_DOWNLOAD_STATE_FAIL;
    }

    @Override
    public void onPPTDownloadSuccess() {
        // Only when the PPT is marked opened does the state become SUCCESS and the play button
        // show. Otherwise the button is hidden and the state keeps its previous value, so clicks
        // do nothing.
        if (pptOpened) {
            pptDownloadState = PPT_DOWNLOAD_STATE_SUCCESS;
            btnPPTPlay.setVisibility(View.VISIBLE);
            btnPPTPlay.setImageResource(R.mipmap.ppt);
        } else {
            btnPPTPlay.setVisibility(View.INVISIBLE);
        }
        downloadPieView.setVisibility(View.GONE);
        downloadPieView.invalidate();
        // SameVisionActivity is told the download is ready only when it is not running and its
        // class id equals classId; two null ids count as equal.
        if (!SameVisionActivity.isStarted() && (classId == null
                ? SameVisionActivity.getSameVisionClassId() == null
                : classId.equals(SameVisionActivity.getSameVisionClassId()))) {
            SameVisionActivity.setPptDownLoaded(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs whether the new orientation is portrait.
        LogToFile.d("屏幕竖直", (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) + "");
    }

    @Override
    public void inSchoolHealth() {
        // Loads the question list for the stored class. For a micro-course class this is the only
        // place the list gets loaded, since initView skips it.
        presenter.getQuestionList(presenter.getClassId());
    }

    /**
     * 控制客观题的输入
     */
    @Override
    public void updateWorkContent(Question question) {
        // A visible active question that is not open gets the "answer not open" tip; an open one
        // is left as it is. A visible inactive question gets the objective answer fragment when it
        // is open or published, and the tip otherwise. A null or hidden question gets an empty
        // tip.
        if (question != null && question.getSightStatus()) {
            if (question.getIfActiveQuest()) {
                if (!question.getAnswerStatus()) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    TipFragment tipFragment = TipFragment.newInstance(getResources().getString(R.string.answer_no_open), "");
                    fragmentTransaction.replace(R.id.fram_workContent, tipFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                if (question.getAnswerStatus() || question.getPublishStatus()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkObjectiveFragment workObjectiveFragment = new WorkObjectiveFragment();
                    workObjectiveFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workObjectiveFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    TipFragment tipFragment = TipFragment.newInstance(getResources().getString(R.string.answer_no_open), "");
                    fragmentTransaction.replace(R.id.fram_workContent, tipFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            TipFragment tipFragment = TipFragment.newInstance("", "");
            fragmentTransaction.replace(R.id.fram_workContent, tipFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateWorkToolBar(Question question) {

        // Every question being hidden disables the toolbar, even when the current question itself
        // qualifies.
        boolean questionListInvisible = questionListInvisible(presenter.getQuestionList());
        // The full toolbar goes to an active question and the simple one to an inactive question.
        // A null question, a question that is not open or not visible, or a fully hidden list gets
        // the disabled toolbar.
        if (question != null && question.getAnswerStatus() && question.getSightStatus()
                && !questionListInvisible && (question.getAnswerStatus() || question.getWork().getCommitCount() >= 1)
                ) {
            if (question.getIfActiveQuest()) {
                FragmentManager fragmentManager = getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                WorkToolBarFragment workToolBarFragment = new WorkToolBarFragment();
                workToolBarFragment.setActivityView(this);
                fragmentTransaction.replace(R.id.fram_workToolBar, workToolBarFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                WorkToolBarSimpleFragment workToolBarSimpleFragment = new WorkToolBarSimpleFragment();
                workToolBarSimpleFragment.setActivityView(this);
                fragmentTransaction.replace(R.id.fram_workToolBar, workToolBarSimpleFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            DisabledToolBarFragment disabledToolBarFragment = new DisabledToolBarFragment();
            fragmentTransaction.replace(R.id.fram_workToolBar, disabledToolBarFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 控制主观题的输入
     */
    @Override
    public void updateInputState(int inputType) {
        // Type 1 puts the handwriting board, 2 the text input and 3 the scrawl fragment into
        // fram_workContent; other values change nothing. An IllegalStateException from the
        // transaction is printed and swallowed, so the old input stays.
        switch (inputType) {
            case 1:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    //画板输入方式
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkHandWritingFragment workHandWritingFragment = new WorkHandWritingFragment();
                    workHandWritingFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workHandWritingFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkTextFragment workTextFragment = new WorkTextFragment();
                    workTextFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workTextFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkScrawlFragment workScrawlFragment = new WorkScrawlFragment();
                    workScrawlFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workScrawlFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void updateRefreshInputState(int inputType) {
        // Same mapping as updateInputState, but each new fragment also gets the argument "refresh"
        // = true. onEvent calls this with type 1 when the user switches question.
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh", true);

        switch (inputType) {
            case 1:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    //画板输入方式
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkHandWritingFragment workHandWritingFragment = new WorkHandWritingFragment();
                    workHandWritingFragment.setArguments(bundle);
                    workHandWritingFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workHandWritingFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkTextFragment workTextFragment = new WorkTextFragment();
                    workTextFragment.setArguments(bundle);
                    workTextFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workTextFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    WorkScrawlFragment workScrawlFragment = new WorkScrawlFragment();
                    workScrawlFragment.setArguments(bundle);
                    workScrawlFragment.setActivityView(this);
                    fragmentTransaction.replace(R.id.fram_workContent, workScrawlFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public LayoutInflater getActivityInflater() {
        // Gives fragments the activity's inflater.
        return getLayoutInflater();
    }

    @Override
    public void updateTitle(QuestionDetailOutput questionDetailOutput) {
        // The title is the class description. The subtitle is the localized "number" string
        // followed by the class id text.
        title.setText(questionDetailOutput.getClassDesc());
        titleSub.setText(getResources().getString(R.string.number) + questionDetailOutput.getClassIdChn());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePush(final PushEvent pushEvent) {
        // While the fragments are not resumed, the push is wrapped in a callable that calls this
        // method again and is queued. onResumeFragments replays it, and the check then fails only
        // if the flag has been cleared again.
        if (!getFragmentResumed()) {
            pendingList.add(new Callable() {
                @Override
                public Object call() throws Exception {
                    onReceivePush(pushEvent);
                    return null;
                }
            });
        } else {

            // Op code 32001 parses the JSON into WorkBoardOutputInfos for the board count, and
            // 32006 passes the JSON on as a correction. Other codes are ignored, and so are both
            // when the presenter is null.
            if (pushEvent.getOpCode() == 32001) {
                String json = pushEvent.getJson();
                WorkBoardOutputInfos workBoardOutputInfos = JsonUtil.parseJson(json, WorkBoardOutputInfos.class);
                if (presenter != null)
                    presenter.setWorkBoardCount(workBoardOutputInfos);

            } else if (pushEvent.getOpCode() == 32006) {
                if (presenter != null) {
                    presenter.updateCorrection(pushEvent.getJson());
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void correctPush(CorrectEvent correctEvent) {
        // Handles only ws code "300011". Its JSON is applied at once and kept in correctStr so
        // onResume can apply it again. Nothing is stored when the presenter is null.
        String wsCode = correctEvent.getWsCode();
        if ("300011".equals(wsCode)) {
            String mesJson = correctEvent.getCorrect();
            if (presenter != null) {
                correctStr = mesJson;
                presenter.updateCorrection(mesJson);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the latest correction again on every resume, even if it was already applied.
        if (!TextUtils.isEmpty(correctStr)) {
            presenter.updateCorrection(correctStr);
            XHLog.d("updateCorrection", "更新笔迹：" + correctStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        // Acts only when the event names the current class. SaveObjectiveAnswer is posted before
        // the delayed reload starts.
        String courseId = refreshEvent.getCourseId();
        if (!TextUtils.isEmpty(courseId) && courseId.equals(classId)) {
            XHLog.d("connectWS", "开始刷新课堂：" + classId);
            EventBus.getDefault().post(new SaveObjectiveAnswer());
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modeChangeRefresh(ModeChangeEvent modeChangeEvent) {
        // Stores the new in-school flag on the class record, shows the mode-switch message through
        // the presenter, then saves objective answers and reloads as refresh(RefreshEvent) does.
        // Nothing happens when the class has no local record.
        ClassList classList = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(presenter.getClassId())).unique();
        if (classList != null) {
            classList.setMicroCourse(modeChangeEvent.isModeChangeToInschool());
            DbUtil.getClassListService().update(classList);
            presenter.showDownloadFailed(0, (modeChangeEvent.isModeChangeToInschool() ? "课堂切换到校内模式,请重试" : "课堂切换到校外模式,请重试"));
            EventBus.getDefault().post(new SaveObjectiveAnswer());
            refresh();
        }

    }

    @Override
    public void showFailed(int code, String flag, String error, String httpCode) {
        //弹出错误码对应的对话框，如果方法返回false，则无对应的错误码
        if (!TipDialogHelper.showTipDialog(this, code, "", httpCode)) {
            //没有对应的错误码时才显示Toast错误信息
            showToast(error);
        }
    }


    @Override
    public void expandAnswerArea() {
        // Hides the question bar and collapses the question pane to a height of 1 px, saving the
        // old height. A height of 1 or less counts as already collapsed, so a second call keeps
        // the saved height. Example: a 600 px pane stores 600 and becomes 1 px. The cast requires
        // a LinearLayout parent.
        if (mQuestBar != null)
            mQuestBar.setVisibility(View.GONE);
        if (mQuestionContentParent == null)
            return;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mQuestionContentParent.getLayoutParams();
        if (param.height > 1) {
            questionContentH = param.height;
            param.height = 1;
            mQuestionContentParent.setLayoutParams(param);
        }
    }

    @Override
    public void lazyExpandAnswerArea() {
        // Same collapse as expandAnswerArea. LazyScrawlLoad is posted through the work content's
        // message queue, so it is handled after the new layout has been requested. Nothing is
        // posted if the pane was already collapsed.
        if (mQuestBar != null)
            mQuestBar.setVisibility(View.GONE);
        if (mQuestionContentParent == null)
            return;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mQuestionContentParent.getLayoutParams();
        if (param.height > 1) {
            questionContentH = param.height;
            param.height = 1;
            mQuestionContentParent.setLayoutParams(param);
            // 布局变化后再通知手写区加载
            frameLayoutWorkContent.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LazyScrawlLoad());
                }
            });
        }
    }

    @Override
    public void shrinkAnswerArea() {
        // Shows the question bar again and restores the saved pane height, for example 600 after
        // the collapse above. If no height over 1 was ever saved, it only makes the pane visible.
        // questionContentH is kept, so repeated calls give the same result.
        if (mQuestBar != null)
            mQuestBar.setVisibility(View.VISIBLE);
        if (mQuestionContentParent == null)
            return;
        if (questionContentH > 1) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mQuestionContentParent.getLayoutParams();
            param.height = questionContentH;
            mQuestionContentParent.setLayoutParams(param);
        } else {
            mQuestionContentParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean getFragmentResumed() {
        // Delegates to the presenter's flag, which onResumeFragments sets and onPause and
        // onSaveInstanceState clear.
        return presenter.getFragmentResumed();
    }

    @Override
    public void addPendingCallable(Callable<Object> callable) {
        // Lets the presenter queue work that must wait for the next onResumeFragments.
        pendingList.add(callable);
    }


    @Override
    public void showNetToast() {
        // Shows the network warning and hides the other two indicators. setWsState and setBoxState
        // keep them hidden while netBad is visible. hasInterrupt marks that a reload is due when
        // the network returns.
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }

        hasInterrupt = true;
    }

    @Override
    public void hideNetToast() {
        // After a recorded network loss, waits 1 s, then saves the work, refreshes the credit,
        // restores the answer area and reloads the questions, as refresh() does but without its
        // progress dialog. centerBad and boxBad are not shown again here; they come back on the
        // next setWsState or setBoxState call with false.
        super.hideNetToast();
        netBad.setVisibility(View.GONE);

        if (hasInterrupt) {
            hasInterrupt = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.saveWorkPermenant();

                    presenter.getIntegralInfo();
                    XHLog.d(TAG, "获取学生总积分 hideNetToast");
                    if (!presenter.isAnswerShrinked()) {
                        presenter.setAnswerShrinked(true);
                        presenter.shrinkAnswerArea();
                    }
                    presenter.getQuestionList(presenter.getClassId());
                    jumpway = JUMP_THREE;
                }
            }, 1000);
        }
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }


    /**
     * 显示积分增加的弹出框
     *
     * @param integral
     */
    public void initPopup(int integral) {
        //移除掉所有的消息，以让每个显示都可以正常的持续time时间
        mHandler.removeCallbacks(dismissPopupTask);
        // A pop-up still showing is closed before the new one is built. The popup field then
        // points to the new window, which is the one dismissPopupTask closes.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        //加载弹出框的布局
        contentView = getLayoutInflater().inflate(R.layout.activity_group, null);
        // 显示增加的积分
        TextView multy = (TextView) contentView.findViewById(R.id.multy);
        // Shows the score with a plus sign; for example, 5 shows "+5".
        multy.setText("+" + integral);
        // 声明一个弹出框
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其聚集
        popup.setFocusable(true);
        //刷新状态（必须刷新否则无效）
        popup.setBackgroundDrawable(new BitmapDrawable());
        //渐渐显示的动画效果
        popup.setAnimationStyle(R.style.showPopupAnimation);
        //3秒后让窗口消失
        mHandler.postDelayed(dismissPopupTask, 3 * 1000);
        //居中显示
        popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * popup消失的任务
     */
    private Runnable dismissPopupTask = new Runnable() {
        // Closes whichever pop-up the field holds when the 3 s delay ends.
        public void run() {
            //让窗口消失
            popup.dismiss();
        }
    };

    /**
     * 弹出框
     */
    private PopupWindow popup;

    /**
     * Used only by initPopup, so that a pending dismissal can be cancelled with removeCallbacks
     * before a new one is posted.
     */
    private Handler mHandler = new Handler();//处理消息

    @Override
    public boolean canUpdateView() {
        // Lets callers skip view updates once the base activity has marked itself destroyed.
        return !destroyed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key shows the mis-touch toast and is consumed. Other keys go to the default
        // handling.
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //拦截返回键,提示误触
                CommonUtil.showToast(this, getString(R.string.miss_touch_sign));
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void classNotFoundBack(ClassNotFoundBack classNotFoundBack) {
        // Closes this screen when a ClassNotFoundBack event is posted.
        finish();
    }
}
