/*
 * Lets a student answer an objective question one topic at a time: a horizontal topic list, one
 * text editor for the chosen topic's answer, and, once the question is published, a list of the
 * class's answers to that topic. The question comes from the host activity's presenter, and this
 * fragment hands its own presenter to that presenter so each side can reach the other. User edits
 * in the editor flow to the presenter through a text watcher, while text set from code is masked
 * by the settingText flag. Statistics arrive in updateObjStasticcs and are filtered per topic into
 * answersShown. An EventBus event asks for the current answer to be saved before a reload.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.xh.common.db.entity.StuList;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.eventbus.SaveObjectiveAnswer;
import com.xh.ztktstudent.bean.response.QuestionAnswer;
import com.xh.ztktstudent.bean.response.QuestionStatisticsOutput;
import com.xh.ztktstudent.work.adapter.QuestionAnswerAdapter;
import com.xh.ztktstudent.work.adapter.WorkObjectiveTopicAdapter;
import com.xh.ztktstudent.work.presenter.impl.WorkObjectiveFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkObjectiveFragment;
import com.xh.ztktstudent.work.ui.IWorkView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客观题作答 fragment: the topic numbers, the answer of the current topic and, once the answers are
 * published, what the class answered to it.
 */
public class WorkObjectiveFragment extends XhBaseFragment<IWorkObjectiveFragment, WorkObjectiveFragmentPresenter> implements IWorkObjectiveFragment {
    public static final String TAG = "WorkObjective";
    @Bind(R.id.obj_topic_list)
    RecyclerView objTopicList;
    @Bind(R.id.obj_answer_editor)
    EditText objAnswerEditor;
    @Bind(R.id.obj_answer_list)
    RecyclerView objAnswerList;

    IWorkView activityView;
    Question question;
    WorkObjectiveTopicAdapter topicAdapter;
    CustomProgressDialog customProgressDialog;

    /**
     * Answers of the class, all topics; the adapter shows those of the current topic.
     */
    QuestionStatisticsOutput statistics;
    /**
     * The adapter holds this very list, so it is cleared and refilled in place rather than
     * replaced.
     */
    final List<QuestionAnswer> answersShown = new ArrayList<>();
    QuestionAnswerAdapter answerAdapter;

    /**
     * Set while the editor text is changed from code, so that it doesn't count as an answer.
     */
    boolean settingText = false;

    public void setActivityView(IWorkView iWorkView) {
        activityView = iWorkView;
    }

    @Override
    protected int layoutId() {
        return R.layout.frag_work_objective;
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * The new presenter is registered with the activity's presenter only when setActivityView ran
     * first; onActivityCreated registers it again in any case.
     */
    @Override
    public WorkObjectiveFragmentPresenter initPresenter() {
        WorkObjectiveFragmentPresenter objectivePresenter = new WorkObjectiveFragmentPresenter();
        objectivePresenter.setFargment(this);
        if (activityView != null) {
            activityView.getPresenter().setWorkObjectiveFragmentPresenter(objectivePresenter);
        }
        return objectivePresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement IWorkView; any other activity fails here with a
        // ClassCastException.
        activityView = (IWorkView) getActivity();
        activityView.getPresenter().setWorkObjectiveFragmentPresenter(presenter);
    }

    @Override
    protected void initView() {
        if (activityView == null) {
            activityView = (IWorkView) getActivity();
        }
        // EventBus rejects a second register of the same subscriber, so this check keeps a
        // repeated call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        question = activityView.getPresenter().getQuestion();
        // Without a question or a topic list the fragment stays bare: no adapters are set, no
        // watcher is added and no statistics are requested.
        if (question == null || question.getTopicList() == null) {
            return;
        }
        presenter.setFargment(this);
        presenter.setQuestion(question);

        topicAdapter = new WorkObjectiveTopicAdapter(question.getTopicList());
        topicAdapter.setFragment(this);
        topicAdapter.setPresenter(presenter);
        topicAdapter.setInflater(LayoutInflater.from(getContext()));
        objTopicList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        objTopicList.setAdapter(topicAdapter);

        answerAdapter = new QuestionAnswerAdapter(getContext(), answersShown);
        answerAdapter.setLayInflater(LayoutInflater.from(getContext()));
        objAnswerList.setLayoutManager(new LinearLayoutManager(getContext()));
        objAnswerList.setAdapter(answerAdapter);
        // Hidden until notifyStasticcs runs with loaded statistics.
        objAnswerList.setVisibility(View.GONE);

        // Answering is possible only while the question is open; a published question is read only.
        objAnswerEditor.setEnabled(question.getAnswerStatus());
        objAnswerEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user typing reaches the presenter; text put in by setEditorText is skipped.
                if (!settingText) {
                    presenter.setTopicAnswerState(s.toString());
                }
            }
        });

        // Starts on the first topic and fills the editor with its saved text. With an empty topic
        // list, no position is set and the editor stays blank.
        if (question.getTopicList().size() > 0) {
            presenter.setPosition(0);
            presenter.restoreAnswer();
        }
        // Class answers exist only once the question is published, so they are requested only
        // then.
        if (question.getPublishStatus()) {
            presenter.getStatisList();
        }
    }

    /**
     * Posted before the work screen reloads: the current topic's answer is kept (and sent if changed).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveObjectiveAnswer(SaveObjectiveAnswer event) {
        // Skipped when initView returned early or no topic is selected.
        if (question != null && presenter.getTopic() != null) {
            presenter.saveAnswer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The editor is null once the views are unbound, so the keyboard is closed only while it
        // exists.
        if (objAnswerEditor != null) {
            XHKeyBoardUtil.closeKeybord(objAnswerEditor, getContext());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view means no save event reaches a fragment whose editor is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DialogUtils.tryCloseDialog(customProgressDialog);
        super.onDestroy();
    }

    /**
     * A null text becomes an empty editor, and the cursor moves to the end; for example, "AB"
     * leaves the cursor at 2. The flag is set only around setText, which calls the watcher
     * synchronously.
     */
    void setEditorText(String text) {
        settingText = true;
        objAnswerEditor.setText(text == null ? "" : text);
        objAnswerEditor.setSelection(objAnswerEditor.getText().length());
        settingText = false;
    }

    @Override
    public void updateContent(String content) {
        // This goes straight to setText without the settingText flag, so the watcher passes the
        // text to the presenter as the topic's answer.
        objAnswerEditor.setText(content);
    }

    @Override
    public void updateTopicUI(int index) {
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
        // After the topic marks are redrawn, the activity is told by index which topic changed its
        // commit state.
        activityView.onEvent(IWorkView.E_QUESTION_TOPIC_COMMIT_STATE_CHANGED, index);
    }

    @Override
    public void updateTopicList() {
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveAnswer(Topic topic) {
        // Only closes the keyboard; the topic argument is not read here.
        if (objAnswerEditor != null && getContext() != null) {
            XHKeyBoardUtil.closeKeybord(objAnswerEditor, getContext());
        }
    }

    /**
     * The topic being edited shows its unsent text, else its last submitted answer.
     */
    @Override
    public void restoreAnswer(Topic topic) {
        // contentView wins whenever it is non-null, even if empty. For example, contentView ""
        // with content "B" shows an empty editor.
        setEditorText(topic.getContentView() != null ? topic.getContentView() : topic.getContent());
    }

    /**
     * The current topic must hold an answer; its text is taken as the topic's answer.
     */
    @Override
    public boolean tryValidTopicSubmit(Topic topic) {
        // The text is trimmed first: "  A " is stored as "A", while "   " is refused with a toast
        // and false.
        String answer = objAnswerEditor.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            showToast(getString(R.string.submit_fail_dueto_null));
            return false;
        }
        presenter.setTopicAnswerState(answer);
        return true;
    }

    @Override
    public IWorkView getIWorkView() {
        return activityView;
    }

    @Override
    public void submitWorkSuccess(Question question) {
        activityView.onEvent(IWorkView.E_QUESTION_COMMIT_STATE_CHANGED, null);
    }

    @Override
    public void showFailDialog(String title, int stateCode, String msg) {
        CommonDialogUtil.showDialogOrToast(getActivity(), title, stateCode, msg);
    }

    /**
     * Shows what the class answered to the current topic, once the statistics are loaded.
     */
    @Override
    public void notifyStasticcs() {
        Topic topic = presenter.getTopic();
        // Returns quietly while the statistics, the topic or the list view is missing; a later
        // call draws once all are present.
        if (statistics == null || statistics.getAnswerList() == null || topic == null || objAnswerList == null) {
            return;
        }
        answersShown.clear();
        for (QuestionAnswer answer : statistics.getAnswerList()) {
            // An entry belongs to a topic when its topicId equals the topic's number; for example,
            // topic number 2 shows only entries with topicId 2.
            if (answer.getTopicId() == topic.getNumber()) {
                answersShown.add(answer);
            }
        }
        // The list is shown even when no entry matches, which leaves it visible but empty.
        objAnswerList.setVisibility(View.VISIBLE);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTopicCurrent(Topic topicCurrent) {
        activityView.onEvent(IWorkView.E_TOPIC_CHOOSE, topicCurrent);
    }

    @Override
    public void clearAnswer() {
        setEditorText("");
    }

    /**
     * Keeps the statistics and has the names of the students in them fetched before they are shown.
     */
    @Override
    public void updateObjStasticcs(QuestionStatisticsOutput topicStatistics) {
        // Kept for notifyStasticcs, which refilters it for whichever topic is current.
        statistics = topicStatistics;
        // Ids from all topics and answers are pooled without sorting or deduplication; a student
        // in three topics' lists is added three times.
        List<Integer> stdIds = new ArrayList<>();
        if (topicStatistics.getAnswerList() != null) {
            for (QuestionAnswer answer : topicStatistics.getAnswerList()) {
                if (answer.getStdList() != null) {
                    stdIds.addAll(answer.getStdList());
                }
            }
        }
        // Answers are drawn at once, before the names arrive. A successful lookup only redraws the
        // list; a failure shows the error text as a toast.
        notifyStasticcs();
        if (stdIds.size() > 0) {
            presenter.getStudentName(stdIds, new XHRequestCallBack.HttpCallBack<StuList>() {
                @Override
                public void success(StuList stuList) {
                    if (answerAdapter != null) {
                        answerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failed(int errorCode, String errorStr) {
                    showToast(errorStr);
                }
            });
        }
    }

    /**
     * A topic was sent while others are still open: its mark and commit count are refreshed.
     */
    @Override
    public void submitTopic() {
        // Redraws the topic marks and notifies the activity for the topic at the presenter's
        // current position.
        updateTopicUI(presenter.getPosition());
    }

    @Override
    public void showProgress() {
        // Each call builds a new dialog and overwrites the field; hideProgress and onDestroy close
        // only the one stored last.
        customProgressDialog = new CustomProgressDialog(getContext(), getActivity().getResources().getString(R.string.upload_loading), R.style.Dialog_Fullscreen, R.drawable.animation_loading_running);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        DialogUtils.tryCloseDialog(customProgressDialog);
    }

    @Override
    public void showToast(String text) {
        // Toasts go through the activity; with no activity view they are dropped.
        if (activityView != null) {
            activityView.showToast(text);
        }
    }
}
