/*
 * Runs the answer toolbar for one work question. It offers three input-mode tabs (values 1, 2, 3),
 * pen and rubber tools, popup menus for input, line, color and graph shapes, a submit button with
 * a commit limit and confirm dialogs, and a board counter. initView gets the question and its UI
 * state from the host activity's WorkPresenter, wires the listeners, then pushes the question and
 * input type to WorkToolBarPresenter. Most user actions go out as activityView.onEvent codes.
 * Methods such as updateInputType, setInput, updateMenu, updateColor and updateLine redraw the
 * toolbar. Shared state: window, the latest popup; nowDrawType, the chosen shape; size, the board
 * count; and question/uiState.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.GraphPackageUtil;
import com.xh.common.util.WindowUtil;
import com.xh.common.widget.DeleteTipicDialog;
import com.xh.common.widget.SubmitDialog;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.eventbus.LazyScrawlLoad;
import com.xh.ztktstudent.bean.response.WorkBoardOutputInfos;
import com.xh.ztktstudent.other.ui.impl.WorkBoardActivity;
import com.xh.ztktstudent.work.presenter.impl.WorkPresenter;
import com.xh.ztktstudent.work.presenter.impl.WorkToolBarPresenter;
import com.xh.ztktstudent.work.ui.IWorkToolBarFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zaze.aarrepo.utils.ActivityUtil;
import com.zhitongyunle.xh_handwriting.DrawType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkToolBarFragment extends XhBaseFragment<IWorkToolBarFragment, WorkToolBarPresenter>
        implements IWorkToolBarFragment {
    /**
     * Intent extra key that onActivityResult reads for the new board count.
     */
    public static final String WORKBOARD_COUNTS = "workboard_counts";
    public static final int INPUT_THREE = 3;
    /**
     * Values of presenter.stateSubmit. STATEDOWN lets a confirmed first submit go ahead and flips
     * it to STATEUP. STATEUP blocks a repeat confirm with a toast.
     */
    public static final int STATEDOWN = 1;
    public static final int STATEUP = 2;
    public static final int STATE_INIT_EXPAND_EXPAND = 0;
    public static final int STATE_INIT_EXPAND_SHRINK = 1;

    @Override
    protected int layoutId() {
        return R.layout.frag_work_toolbar;
    }

    public static final String TAG = "WorkToolbar";

    /**
     * Per-question UI state taken from WorkPresenter in initView. It stays null when initView
     * returns early, and setMode then does nothing.
     */
    private WorkActivity.QuestionUiState uiState;
    /**
     * A commit count at or above this blocks submitting. For example, a count of 20 shows the
     * limit toast, while 19 opens the replace dialog.
     */
    public static final int MAX_COMMIT_TIME = 20;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void initView() {
        // The cast requires the host activity to implement IWorkView and fails otherwise. It
        // replaces any value given earlier through setActivityView.
        activityView = (IWorkView) getActivity();

        final WorkPresenter workPresenter = activityView.getPresenter();
        question = workPresenter.getQuestion();

        // With no question, no listener is attached and uiState stays null, so the toolbar does
        // not respond to taps.
        if (question == null) {
            return;
        }

        uiState = workPresenter.getQuestionUIState(question.getQuestionId());

        initMenu();

        inputHandCont.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selected graph shape before switching to handwriting. The package
                // icon is only redrawn at the next setGraphBg call.
                nowDrawType = null;
                handClick(uiState);
            }
        }, 500));

        inputTextCont.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textClick(uiState);
            }
        }, 500));

        inputScrawlCont.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDrawType = null;
                scrawClick(uiState);
            }
        }, 500));

        btnMoreInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input value 1 sends E_INPUT_SET with 2, which setInput treats as the rubber.
                // Value 2 opens the input popup with the clear button. Any other value does
                // nothing.
                int value = presenter.getQuestion().getInput().getMenuInfo().getInputValue();
                if (value == 1) {
                    activityView.onEvent(IWorkView.E_INPUT_SET, 2);
                } else if (value == 2) {
                    showMenu(MENU_TYPE_INPUT, btnMoreInput);
                }
            }
        });

        btnMoreLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The line, color and graph menus open only when the input value is not 2. In that
                // state setInput has hidden these buttons behind their disabled variants.
                int inputValue = presenter.getQuestion().getInput().getMenuInfo().getInputValue();
                if (inputValue != 2) {
                    showMenu(MENU_TYPE_LINE, btnMoreLine);
                }

            }
        });

        btnMoreColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = presenter.getQuestion().getInput().getMenuInfo().getInputValue();
                if (value != 2) {
                    showMenu(MENU_TYPE_COLOR, btnMoreColor);
                }

            }
        });

        btnPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int inputValue = presenter.getQuestion().getInput().getMenuInfo().getInputValue();
                if (inputValue != 2) {
                    showMenu(MENU_TYPE_GRAPH, btnPackage);
                }

            }
        });

        btnSubmitWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the start of a submit attempt before any checks. The limit toast, the
                // closed-answer toast and both buttons of the resubmit dialog send
                // E_CLICK_SUBMIT_WORK_STOP, as does the cancel button of the first-submit dialog.
                activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_START, null);

                // This is the same flag initCommitButton uses to grey out the button. When it is
                // false, answering is closed and only a toast is shown.
                boolean commitAble = question.getAnswerStatus();

                if (commitAble) {
                    // Routing by count: 0 or less opens the first-submit dialog, 1 to 19 opens the
                    // replace dialog, and 20 or more shows the limit toast.
                    int curN = question.getWork().getCommitCount();
                    if (curN > 0) {
                        if (curN >= MAX_COMMIT_TIME) {
                            ToastUtil.showLong(getContext(), "超出提交次数限制");
                            activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
                        } else {
                            //resubmit
                            SubmitDialog submitDialog = new SubmitDialog(activityView.getContext(),
                                    getResources().getString(R.string.replace_work), null, null, null) {

                                @Override
                                public void submit() {
                                    activityView.onEvent(IWorkView.E_SUBMIT_WORK, null);
                                    dismiss();
                                    activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
                                }

                                @Override
                                public void back() {
                                    dismiss();
                                    activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
                                }
                            };
                            submitDialog.show();

                        }
                    } else {

                        SubmitDialog submitDialog = new SubmitDialog(activityView.getContext(),
                                "确认上交作业？", "再想想", "上交") {

                            @Override
                            public void submit() {
                                // The dialog closes first. The state switch then guards against
                                // double upload: STATEDOWN is set to STATEUP before E_SUBMIT_WORK
                                // goes out, so a second confirm during the upload reaches the
                                // STATEUP toast. Any other state value does nothing.
                                dismiss();
                                XHLog.d(TAG, "0055 工具栏点击 submitState="
                                        + activityView.getPresenter().getSubmitState());
                                switch (presenter.stateSubmit) {
                                    case STATEDOWN:
                                        XHLog.d(TAG, "0055 工具栏点击 before submitState="
                                                + activityView.getPresenter().getSubmitState());
                                        presenter.stateSubmit = STATEUP;
                                        // 点击上交按钮
                                        activityView.onEvent(IWorkView.E_SUBMIT_WORK, null);
                                        XHLog.d(TAG, "0055 工具栏点击 after submitState="
                                                + activityView.getPresenter().getSubmitState());
                                        break;

                                    case STATEUP:
                                        XHLog.v(TAG, "正在上传中，请勿重复操作");
                                        Toast.makeText(getActivity(), "正在上传中，请勿重复操作", Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void back() {
                                dismiss();
                                activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
                            }
                        };
                        submitDialog.show();
                    }
                } else {
                    XHLog.v(TAG, "未开放答题");
                    Toast.makeText(getActivity(), "未开放答题", Toast.LENGTH_LONG).show();
                    activityView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
                }// submit end
            }
        });

        mArrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkPresenter wp = activityView.getPresenter();
                // The arrow only asks WorkPresenter to shrink. Hiding the arrow is left to that
                // presenter's path.
                wp.shrinkAnswerArea();

            }
        });

        worktoolbarboardlayout.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                Question q = activityView.getPresenter().getQuestion();

                // With no current question the board screen is not opened and a toast is shown
                // instead.
                if (q != null) {
                    intent.putExtra("course_id", q.getClassId());
                    intent.putExtra("question_id", q.getQuestionId());

                    // The request code is matched in onActivityResult to refresh the board count;
                    // started from this fragment, so that the result comes back to it.
                    intent.setClass(getActivity(), WorkBoardActivity.class);
                    startActivityForResult(intent, GET_WORKBOARD_COUNTS);
                } else {
                    ToastUtil.showLong(getContext(), "数据有误，请退出重试");
                }

            }
        });

        // Runs after every listener is attached. The listeners call presenter.getQuestion() only
        // when clicked, which is after the setQuestion below has run.
        initCommitButton(question);
        initViewMenu();

        presenter.setQuestion(question);

        presenter.updateInputType(question.getInput().getInputType());

        presenter.setquestionCurrent(question);

        // Restores the shrunk or expanded state that WorkPresenter keeps for the answer area.
        if (activityView.getPresenter().isAnswerShrinked()) {
            activityView.getPresenter().shrinkAnswerArea();
        } else {
            activityView.getPresenter().expandAnswerArea();
        }

        // Input types 1 and 2 override the restored state. They hide the arrow and shrink the
        // area, so only type 3 keeps what was restored above.
        if (presenter.getQuestion().getInput().getInputType() == 1) {
            mArrowDown.setVisibility(View.GONE);
            activityView.shrinkAnswerArea();
        }
        // 如果是输入的input直接收起输入框
        if (presenter.getQuestion().getInput().getInputType() == 2) {
            mArrowDown.setVisibility(View.GONE);
            activityView.shrinkAnswerArea();
        }

        // 初始化显示获取到的MODE
        if (question.getTmpTopicJson() != null) {
            // setMode maps the stored mode to a tab click. When the mode is 1, the scrawl path
            // skips the updateInputState call here, and lazyLoadScawl makes that call when a
            // LazyScrawlLoad event arrives.
            setMode(question.getTmpTopicJson().getMode());
            if (question.getTmpTopicJson().getMode() != 1) {
                if (question != null && question.getInput() != null
                        && (WorkActivity) getActivity() != null) {
                    ((WorkActivity) getActivity()).updateInputState(question.getInput()
                            .getInputType());
                }
            }
        } else {
            ((WorkActivity) getActivity()).updateInputState(question.getInput().getInputType());
        }
    }// end initview

    /**
     * Acts only when the type actually changes. It switches the presenter to 1 and notifies the
     * activity. When uiState's expand state is nonzero, for example 1 after a scrawl click, it
     * shrinks the area and hides the arrow.
     */
    private void handClick(WorkActivity.QuestionUiState uiState) {
        if (presenter.getQuestion().getInput().getInputType() != 1) {
            presenter.updateInputType(1);
            activityView.onEvent(IWorkView.E_INPUT_MODE_SET, 1);

            if (uiState.getQuestionExpandState() != 0) {
                mArrowDown.setVisibility(View.GONE);
                activityView.shrinkAnswerArea();
            }
        }
    }

    /**
     * Same pattern as handClick but for type 2. It also requires mArrowDown to be bound before
     * shrinking.
     */
    private void textClick(WorkActivity.QuestionUiState uiState) {
        if (presenter.getQuestion().getInput().getInputType() != 2) {
            presenter.updateInputType(2);
            activityView.onEvent(IWorkView.E_INPUT_MODE_SET, 2);
            if (uiState.getQuestionExpandState() != 0 && mArrowDown != null) {
                activityView.shrinkAnswerArea();
                mArrowDown.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Switching to type 3 expands the answer area three ways: WorkPresenter is marked not shrunk,
     * the activity expands lazily, and the local arrow is shown. Setting expand state 1 lets a
     * later hand or text click know it must shrink.
     */
    private void scrawClick(WorkActivity.QuestionUiState uiState) {
        if (presenter.getQuestion().getInput().getInputType() != 3) {
            presenter.updateInputType(3);
            activityView.onEvent(IWorkView.E_INPUT_MODE_SET, 3);
            activityView.getPresenter().setAnswerShrinked(false);
            activityView.lazyExpandAnswerArea();
            expandAnswerArea();
            uiState.setQuestionExpandState(1);

        }
    }

    /**
     * Mode 0 and any unknown value select hand, 2 selects text, and 1 selects scrawl after 100 ms
     * on a Handler bound to the calling thread's looper. Does nothing while uiState is null.
     */
    public void setMode(int mode) {
        if (uiState != null) {
            switch (mode) {
                case 0:
                    handClick(uiState);
                    break;
                case 1:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrawClick(uiState);
                        }
                    }, 100);

                    break;
                case 2:
                    textClick(uiState);
                    break;
                default:
                    handClick(uiState);
                    break;

            }
        }
    }

    /**
     * initPresenter registers the toolbar presenter with WorkPresenter only if activityView is
     * already set by this method.
     */
    public void setActivityView(IWorkView iWorkView) {
        this.activityView = iWorkView;
    }

    /**
     * Used both as the request code and as the result code that onActivityResult requires.
     */
    public static final int GET_WORKBOARD_COUNTS = 10100;
    IWorkView activityView;
    Question question;

    /**
     * Must run after binding. A closed question gets a grey background and the over label in place
     * of the submit selector and label.
     */
    void initCommitButton(Question question) {
        boolean commitAble = question.getAnswerStatus();
        if (commitAble) {
            btnSubmitWork.setBackground(getResources().getDrawable(R.drawable.selector_submit));
            submitBtnText.setText(getResources().getString(R.string.submit));
        } else {
            btnSubmitWork.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            submitBtnText.setText(getResources().getString(R.string.over));
        }
    }

    @Bind(R.id.input_hand_cont)
    RelativeLayout inputHandCont;
    @Bind(R.id.input_hand_icon)
    ImageView inputHandIcon;
    @Bind(R.id.input_hand_text)
    TextView inputHandText;

    @Bind(R.id.input_text_cont)
    RelativeLayout inputTextCont;
    @Bind(R.id.input_text_icon)
    ImageView inputTextIcon;
    @Bind(R.id.input_text_text)
    TextView inputTextText;

    @Bind(R.id.input_scrawl_cont)
    RelativeLayout inputScrawlCont;
    @Bind(R.id.input_scrawl_icon)
    ImageView inputScrawlIcon;
    @Bind(R.id.input_scrawl_text)
    TextView inputScrawlText;

    @Bind(R.id.btn_moreInput)
    LinearLayout btnMoreInput;
    @Bind(R.id.btn_moreLine)
    LinearLayout btnMoreLine;
    @Bind(R.id.btn_moreLine1)
    LinearLayout btnmoreLine1;
    @Bind(R.id.btn_moreLine2)
    LinearLayout btnmoreLine2;
    @Bind(R.id.btn_moreLine3)
    LinearLayout btnmoreLine3;
    @Bind(R.id.btn_moreLine4)
    LinearLayout btnmoreLine4;
    @Bind(R.id.btn_moreColor)
    LinearLayout btnMoreColor;
    @Bind(R.id.btn_moreColor1)
    LinearLayout btnMoreColor1;
    @Bind(R.id.work_toolBar_handWritingMenu)
    LinearLayout toolBarHandWritingMenu;
    @Bind(R.id.btn_package)
    LinearLayout btnPackage;
    @Bind(R.id.btn_package_ig)
    ImageView btnPackageIg;
    @Bind(R.id.btn_package_unclick)
    LinearLayout btnPackageUnclick;

    @Bind(R.id.btn_inputPen)
    ImageView btnPen;
    @Bind(R.id.current_input)
    ImageView btnRubber;
    @Bind(R.id.btn_submitWork)
    RelativeLayout btnSubmitWork;

    @Bind(R.id.input_icon)
    ImageView inputicon;
    @Bind(R.id.line_icon)
    ImageView lineicon;
    @Bind(R.id.color_icon)
    ImageView coloricon;

    @Bind(R.id.frag_toolbarCont)
    LinearLayout toolbarCont;
    @Bind(R.id.text_commitTimes)
    TextView textCommitTimes;
    @Bind(R.id.work_toolbar_board_layout)
    RelativeLayout worktoolbarboardlayout;
    @Bind(R.id.work_board_count_tv)
    TextView workBoardCountText;

    @Bind(R.id.arrow_down)
    ImageView mArrowDown;

    @Bind(R.id.submit_btnText)
    TextView submitBtnText;

    /**
     * One input-mode tab. state is the input type it stands for (1 hand, 2 text, 3 scrawl),
     * matched in updateInputType. check and unCheck return early while getActivity() is null,
     * because resource lookups need an attached fragment.
     */
    class InputMenuObj {
        int state;
        int checkImageRes;
        int uncheckImageRes;
        RelativeLayout inputCont;
        ImageView inputIcon;

        public RelativeLayout getInputCont() {
            return inputCont;
        }

        public void setInputCont(RelativeLayout inputCont) {
            this.inputCont = inputCont;
        }

        public ImageView getInputIcon() {
            return inputIcon;
        }

        public void setInputIcon(ImageView inputIcon) {
            this.inputIcon = inputIcon;
        }

        public TextView getInputText() {
            return inputText;
        }

        public void setInputText(TextView inputText) {
            this.inputText = inputText;
        }

        TextView inputText;

        void check() {
            if (getActivity() == null) {
                return;
            }

            Resources res = getResources();
            inputCont.setBackgroundColor(res.getColor(R.color.work_requestBarHidden_textColor));
            inputIcon.setImageDrawable(res.getDrawable(checkImageRes));
            inputText.setTextColor(res.getColor(R.color.work_toolBarItem_highlight_text_color));

        }

        void unCheck() {
            if (getActivity() == null) {
                return;
            }

            Resources res = getResources();
            inputCont.setBackgroundColor(res.getColor(R.color.work_toolBar_bg));
            inputIcon.setImageDrawable(res.getDrawable(uncheckImageRes));
            inputText.setTextColor(res.getColor(android.R.color.white));

        }

    }

    /**
     * The entries stay null until initMenu fills indices 0 to 2, so updateInputType fails if it
     * runs before initMenu.
     */
    InputMenuObj[] inputMenuObj = new InputMenuObj[3];

    /**
     * Captures the bound tab views, so it must run after binding and before the first
     * updateInputType.
     */
    void initMenu() {

        {
            InputMenuObj menu = new InputMenuObj();
            menu.state = 1;
            menu.checkImageRes = R.mipmap.btn_handwritten_checked;
            menu.uncheckImageRes = R.mipmap.btn_handwritten_normal;
            menu.inputCont = inputHandCont;
            menu.inputIcon = inputHandIcon;
            menu.inputText = inputHandText;
            inputMenuObj[0] = menu;
        }

        {
            InputMenuObj menu = new InputMenuObj();
            menu.state = 2;
            menu.checkImageRes = R.mipmap.btn_import_checked;
            menu.uncheckImageRes = R.mipmap.btn_import_normal;
            menu.inputCont = inputTextCont;
            menu.inputIcon = inputTextIcon;
            menu.inputText = inputTextText;
            inputMenuObj[1] = menu;
        }

        {
            InputMenuObj menu = new InputMenuObj();
            menu.state = 3;
            menu.checkImageRes = R.mipmap.btn_draw_checked;
            menu.uncheckImageRes = R.mipmap.btn_draw_normal;
            menu.inputCont = inputScrawlCont;
            menu.inputIcon = inputScrawlIcon;
            menu.inputText = inputScrawlText;
            inputMenuObj[2] = menu;
        }

    }

    void initViewMenu() {
        // Choosing the pen clears any graph shape, resets the package icon and sends E_INPUT_SET
        // with 1.
        btnPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDrawType = null;
                setGraphBg();
                activityView.onEvent(IWorkView.E_INPUT_SET, 1);
            }
        });
    }

    @Override
    public void updateInputType(int inputType) {
        for (int i = 0; i < 3; i++) {
            InputMenuObj menu = inputMenuObj[i];
            if (inputType == menu.state) {
                menu.check();
            } else {
                menu.unCheck();
            }
        }

        if (toolBarHandWritingMenu == null) {
            return;
        }

        // 键盘和手写笔切换时，切换手写笔的显示与隐藏
        switch (inputType) {
            case 1:
                toolBarHandWritingMenu.setVisibility(View.VISIBLE);
                break;
            case 2:

                toolBarHandWritingMenu.setVisibility(View.GONE);
                break;
            case 3:
                toolBarHandWritingMenu.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        updateMenu();
    }

    @Override
    public WorkToolBarPresenter initPresenter() {
        // Registers with WorkPresenter only when activityView is already known. onActivityCreated
        // registers again without that check.
        WorkToolBarPresenter workToolBarPresenter = new WorkToolBarPresenter(this);
        if (activityView != null) {
            activityView.getPresenter().setWorkToolBarPresenter(workToolBarPresenter);
        }
        return workToolBarPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Needs activityView to be set by this point, either through setActivityView or through
        // initView.
        super.onActivityCreated(savedInstanceState);
        // 初始化initPresenter
        activityView.getPresenter().setWorkToolBarPresenter(presenter);

    }

    /**
     * Only the most recent popup is kept, and each showMenu replaces it. updateColor and
     * updateLine do nothing until a menu has opened once. After that they search whichever popup
     * was opened last.
     */
    PopupWindow window;

    @Override
    public void setInput(int inputValue) {
        Resources res = getResources();
        switch (inputValue) {
            case 1:
                btnPen.setImageDrawable(res.getDrawable(R.mipmap.ic_pen_pressed));
                btnRubber.setImageDrawable(res.getDrawable(R.mipmap.ic_erase_normal));
                XHLog.d("WorkToolbar", "755 input=pen");
                btnMoreColor.setVisibility(View.VISIBLE);
                btnMoreColor1.setVisibility(View.GONE);
                btnMoreLine.setVisibility(View.VISIBLE);
                btnmoreLine1.setVisibility(View.GONE);
                btnmoreLine2.setVisibility(View.GONE);
                btnmoreLine3.setVisibility(View.GONE);
                btnmoreLine4.setVisibility(View.GONE);
                btnPackage.setVisibility(View.VISIBLE);
                btnPackageUnclick.setVisibility(View.GONE);
                break;

            case 2:
                nowDrawType = null;
                setGraphBg();
                XHLog.d("WorkToolbar", "755 input=rubber");
                btnRubber.setImageDrawable(res.getDrawable(R.mipmap.ic_erase_pressed));
                btnPen.setImageDrawable(res.getDrawable(R.mipmap.ic_pen_normal));
                btnMoreColor1.setVisibility(View.VISIBLE);
                btnMoreColor.setVisibility(View.GONE);
                btnPackage.setVisibility(View.GONE);
                btnPackageUnclick.setVisibility(View.VISIBLE);
                Question question = activityView.getPresenter().getQuestion();
                int lineValue = question.getInput().getMenuInfo().getLineValue();
                if (lineValue == 2) {
                    btnMoreLine.setVisibility(View.GONE);
                    btnmoreLine1.setVisibility(View.VISIBLE);
                }
                if (lineValue == 1) {
                    btnMoreLine.setVisibility(View.GONE);
                    btnmoreLine2.setVisibility(View.VISIBLE);
                }
                if (lineValue == 3) {
                    btnMoreLine.setVisibility(View.GONE);
                    btnmoreLine3.setVisibility(View.VISIBLE);
                }
                if (lineValue == 4) {
                    btnMoreLine.setVisibility(View.GONE);
                    btnmoreLine4.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void updateColor() {
        if (window != null) {
            View current = getView().findViewById(R.id.current_color);
            View[] views = {current, window.getContentView().findViewById(R.id.option1),
                    window.getContentView().findViewById(R.id.option2)};
            WorkActivity.Input.MenuInfo info = presenter.getQuestion().getInput().getMenuInfo();
            int[] color = info.getColorV();
            for (int i = 0; i < color.length; i++) {
                if ((ImageView) views[i] != null) {
                    ((ImageView) views[i])
                            .setImageDrawable(getResources().getDrawable(color[i]));
                }
            }

        }
    }

    @Override
    public void updateLine() {
        if (window != null) {
            View current = getView().findViewById(R.id.current_line);
            View[] views = {current, window.getContentView().findViewById(R.id.option1),
                    window.getContentView().findViewById(R.id.option2),
                    window.getContentView().findViewById(R.id.option3)};
            int[] lineV = presenter.getQuestion().getInput().getMenuInfo().getLineV();
            // stops at the first view that is missing
            for (int i = 0; i < lineV.length && views[i] != null; i++) {
                ((ImageView) views[i])
                        .setImageDrawable(getResources().getDrawable(lineV[i]));
            }
        }
    }

    public static final int MENU_TYPE_INPUT = 1;
    public static final int MENU_TYPE_COLOR = 2;
    public static final int MENU_TYPE_LINE = 3;
    public static final int MENU_TYPE_GRAPH = 4;

    /**
     * An unknown menu type leaves layout at 0 and nothing is shown. Each call builds a new
     * focusable popup with a transparent background and outside touch enabled, and stores it in
     * window.
     */
    void showMenu(int menuType, View parentView) {
        int layout = 0;
        switch (menuType) {
            case MENU_TYPE_INPUT:
                layout = R.layout.view_menu_input;
                break;
            case MENU_TYPE_COLOR:
                layout = R.layout.view_menu_color;
                break;
            case MENU_TYPE_LINE:
                layout = R.layout.view_menu_line;
                break;
            case MENU_TYPE_GRAPH:
                layout = R.layout.view_menu_graph_selector;
                break;
        }

        if (layout != 0) {

            final View contentView = LayoutInflater.from(getActivity()).inflate(layout, null);
            window = new android.widget.PopupWindow(
                    contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            window.setTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setOutsideTouchable(true);
            window.setAnimationStyle(android.R.style.Animation);

            int parentHeight = ((View) parentView.getParent()).getHeight();

            // The factor of 0 makes this offset always 0, so the input, color and line popups drop
            // directly below their anchor.
            int paddbottom = (parentHeight - parentView.getHeight()) * 0;

            switch (menuType) {
                case MENU_TYPE_INPUT:
                    window.showAsDropDown(parentView, 0, paddbottom);
                    // Opening the input menu sends E_INPUT_SET with 0. The clear button asks for
                    // confirmation. Either dialog button closes both the popup and the dialog, and
                    // only confirm sends E_WORK_CLEAR.
                    activityView.onEvent(IWorkView.E_INPUT_SET, 0);
                    contentView.findViewById(R.id.btn_clear).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteTipicDialog showReWorkOptionDialog =
                                            new DeleteTipicDialog(
                                                    activityView.getContext(),
                                                    "确定清除全部内容吗?", null, null,
                                                    null) {

                                                @Override
                                                public void submit() {
                                                    activityView.onEvent(IWorkView.E_WORK_CLEAR, null);
                                                    WorkToolBarFragment.this.window.dismiss();
                                                    dismiss();
                                                }

                                                @Override
                                                public void back() {
                                                    WorkToolBarFragment.this.window.dismiss();
                                                    dismiss();
                                                }
                                            };
                                    showReWorkOptionDialog.show();
                                }
                            });
                    break;

                case MENU_TYPE_COLOR:
                    window.showAsDropDown(parentView, 0, paddbottom);

                    // Opening the menu sends value 0, and the two options send 1 and 2.
                    activityView.onEvent(IWorkView.E_COLOR_SET, 0);
                    setHandViewStyle(menuType, 1, R.id.option1, contentView);
                    setHandViewStyle(menuType, 2, R.id.option2, contentView);
                    break;

                case MENU_TYPE_LINE:
                    // Unlike the color menu, the event is sent before the popup shows. The three
                    // options send values 1 to 3.
                    activityView.onEvent(IWorkView.E_LINE_SET, 0);

                    window.showAsDropDown(parentView, 0, paddbottom);
                    setHandViewStyle(menuType, 1, R.id.option1, contentView);
                    setHandViewStyle(menuType, 2, R.id.option2, contentView);
                    setHandViewStyle(menuType, 3, R.id.option3, contentView);
                    break;

                case MENU_TYPE_GRAPH:
                    // The content is measured first so its width is known before showing. The
                    // popup is then centred under the anchor with x = -contentWidth/2 +
                    // anchorWidth/2 and y = anchorHeight/3. For example, 300 and 100 give x =
                    // -100, and a 60-pixel anchor gives y = 20.
                    View graphView = window.getContentView();
                    graphView.measure(WindowUtil.makeDropDownMeasureSpec(window.getWidth()),
                            WindowUtil.makeDropDownMeasureSpec(window.getHeight()));
                    window.showAsDropDown(parentView, -window.getContentView().getMeasuredWidth()
                            / 2 + parentView.getWidth() / 2, parentView.getHeight() / 3);

                    setDrawType(contentView, R.id.graph_num_linear, DrawType.ARROW);
                    setDrawType(contentView, R.id.graph_num_intervel_linear, DrawType.NUMBER_AXIS);
                    setDrawType(contentView, R.id.graph_coordinate_linear, DrawType.COORDINATE);
                    setDrawType(contentView, R.id.graph_rect_linear, DrawType.RECTANGLE);
                    setDrawType(contentView, R.id.graph_triangle_linear, DrawType.TRIANGLE);
                    setDrawType(contentView, R.id.graph_circle_linear, DrawType.OVAL);
                    setDrawType(contentView, R.id.graph_trape_linear, DrawType.TRAPEZIUM);

                    // Receives the current nowDrawType at the moment the popup opens.
                    GraphPackageUtil.initGraphState(contentView, getActivity(), nowDrawType);

                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal GET_WORKBOARD_COUNTS. A missing extra reads as 0, and data must be
        // non-null here.
        if (requestCode == GET_WORKBOARD_COUNTS && resultCode == GET_WORKBOARD_COUNTS) {
            int sizeNo = data.getIntExtra(WORKBOARD_COUNTS, 0);
            XHLog.d(TAG, "展板数量返回：" + sizeNo);
            setWorkBoardCount(sizeNo);
        }
    }

    /**
     * Types other than color and line attach nothing. Each option sends its value and closes the
     * popup held in window at click time.
     */
    private void setHandViewStyle(final int type, final int value, int id, final View allButton) {
        switch (type) {
            case MENU_TYPE_COLOR:
                allButton
                        .findViewById(id)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityView.onEvent(IWorkView.E_COLOR_SET, value);
                                window.dismiss();
                            }
                        });
                break;

            case MENU_TYPE_LINE:
                allButton.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityView.onEvent(IWorkView.E_LINE_SET, value);
                        window.dismiss();
                    }
                });

                break;
        }
    }

    @Override
    public void updateMenu() {
        Question question = presenter.getQuestion();
        WorkActivity.Input.MenuInfo menuInfo = question.getInput().getMenuInfo();
        setInput(menuInfo.getInputValue());

        ImageView currentColor = (ImageView) toolbarCont.findViewById(R.id.current_color);
        currentColor.setImageDrawable(getResources().getDrawable(menuInfo.getColorV()[0]));
        ImageView currentLine = (ImageView) toolbarCont.findViewById(R.id.current_line);
        currentLine.setImageDrawable(getResources().getDrawable(menuInfo.getLineV()[0]));
    }

    @Override
    public void setQuestionCurrent(Question question) {
        updateQuestionCommit(question);
    }

    @Override
    public void updateQuestionCommit(Question question) {
        if (!isAdded()) {
            return;
        }

        int commitTimes = 0;
        if (question.getIfActiveQuest()) {
            commitTimes = question.getWork().getCommitCount();
        } else {
            Topic topic = question.getTopicList().get(0);
            commitTimes = topic.getCommitTimes();
        }

        if (commitTimes == 0) {
            textCommitTimes.setText(getResources().getString(R.string.no_submit));
        } else if (commitTimes > 0) {
            textCommitTimes.setText(getResources().getString(R.string.succeed_submit) + commitTimes
                    + getResources().getString(R.string.order));
        }
        setWorkBoardCount(question.getDisplayNum());
    }

    @Override
    public void disableToolBar() {
    }

    @Override
    public void expandAnswerArea() {
        // Null-checked because unbind may already have cleared the arrow.
        if (mArrowDown != null) {
            mArrowDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void shrinkAnswerArea() {
        if (mArrowDown != null) {
            mArrowDown.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of the displayed board count. It is set outright by setWorkBoardCount(int) and
     * adjusted by one per message in the overload below.
     */
    private int size = 0;

    @Override
    public void setWorkBoardCount(int size) {
        this.size = size;
        workBoardCountText.setText(size + getResources().getString(R.string.part));
    }

    @Override
    public void setWorkBoardCount(WorkBoardOutputInfos workBoardOutputInfos) {
        // Only messages for the current question count. Mode 0 decrements with a floor of 0, so a
        // size of 0 stays 0. Mode 1 increments, and any other mode is ignored.
        String msgId = workBoardOutputInfos.getQuestId();
        if (msgId.equals(presenter.getQuestion().getQuestionId())) {
            int msgMode = workBoardOutputInfos.getShowInfoList().getMsgMode();
            if (msgMode == 0) {
                --size;
                if (size <= 0) {
                    size = 0;
                }
                workBoardCountText.setText(size + getResources().getString(R.string.part));
                XHLog.d(TAG, "setWorkBoardCount: ---------------size" + size + "msgMode-----"
                        + msgMode);
            } else if (msgMode == 1) {
                ++size;
                workBoardCountText.setText(size + getResources().getString(R.string.part));
                XHLog.d(TAG, "setWorkBoardCount:++++++++++++++++size" + size + "msgMode+++++++"
                        + msgMode);
            }
        }
    }

    @Override
    public void showToastInfo(String message) {
        showToast(getString(R.string.common_server) + message);
    }

    /**
     * Null means no graph shape is chosen. setDrawType sets it, and the pen, the rubber and the
     * hand and scrawl tabs clear it. setGraphBg renders it.
     */
    private DrawType nowDrawType;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lazyLoadScawl(LazyScrawlLoad lazyScrawlLoad) {
        if (question != null && question.getInput() != null
                && (WorkActivity) getActivity() != null) {
            ((WorkActivity) getActivity()).updateInputState(question.getInput().getInputType());
        }
    }

    private void setDrawType(View view, int id, final DrawType drawType) {
        // Each shape row records its shape, marks the package icon as selected, sends
        // E_QUESTION_GRAPH and closes the popup.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDrawType = drawType;
                setGraphBg();
                activityView.onEvent(IWorkView.E_QUESTION_GRAPH, drawType);
                window.dismiss();
            }
        });
    }

    private void setGraphBg() {
        // Skipped when the icon is unbound. A null shape gives the plain package icon and any
        // chosen shape gives the selected one.
        if (btnPackageIg != null) {
            if (nowDrawType == null) {
                btnPackageIg.setImageResource(R.mipmap.graph_package);
            } else {
                btnPackageIg.setImageResource(R.mipmap.graph_package_select);
            }
        }

    }
}
