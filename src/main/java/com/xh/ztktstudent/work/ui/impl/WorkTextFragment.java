/*
 * A text-answer page: an EditText capped at MAX_LENGTH characters sits over a container that later
 * gets a handwriting view, which shows downloaded stroke data with writing turned off. On the
 * container's first layout the fragment loads the saved answer text from the activity presenter's
 * current question, then starts the stroke download. flushWork writes the editor text back into
 * that question's Work. getWorkBitmap and the answer getters expose the editor's content and size
 * for submission. setActivityView must be called before the presenter is created and before the
 * methods that dereference activityView without a null check.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.FrameLayoutFilter;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.eventbus.RefreshAfterFragmentLoad;
import com.xh.ztktstudent.work.presenter.impl.WorkTextFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zhitongyunle.xh_handwriting.HandWritingView;
import com.zhitongyunle.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本作答  fragment
 */
public class WorkTextFragment extends XhBaseFragment<IWorkFragment, WorkTextFragmentPresenter> implements IWorkFragment, ViewUpdater {

    /**
     * Argument key: when it is true, initView posts a RefreshAfterFragmentLoad on the default
     * EventBus.
     */
    public static final String REFRESH = "refresh";
    public static final String TAG = "WorkText";
    /**
     * Host screen. showToast casts it to Activity, createBitmapFromView casts its context to
     * Activity, and flushWork and submitWorkSuccess use it with no null check.
     */
    IWorkView activityView;
    @Bind(R.id.workTextEditor)
    EditText workTextEditor;
    @Bind(R.id.handWritingCont)
    FrameLayoutFilter handWritingCont;

    public void setActivityView(IWorkView iWorkView) {
        activityView = iWorkView;
    }

    /**
     * A container with two children already holds, at index 1, a handwriting view added by an
     * earlier updateCorrection0.
     */
    public static final int CHILD_TWO = 2;
    /**
     * Used both by the editor's length filter and by the cursor-placement check in restoreWork.
     */
    public static final int MAX_LENGTH = 3000;
    CustomProgressDialog customProgressDialog;//加载进度

    @Override
    protected int layoutId() {
        return R.layout.frag_work_text;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {

        // Waits for the container's first layout so that the restore and the handwriting view it
        // adds see the real width and height. The listener then removes itself, so later layout
        // passes do not reset the text or the overlay again.
        handWritingCont.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                restoreWork();
                // The cast picks the List overload, which ignores its argument and reads the
                // download address from the current question.
                updateCorrection((List<String>) null);
                handWritingCont.removeOnLayoutChangeListener(this);
            }
        });

        workTextEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});//使EditText最多输入MAX_LENGTH个字符

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean(REFRESH)) {
            RefreshAfterFragmentLoad refreshAfterFragmentLoad = new RefreshAfterFragmentLoad();
            EventBus.getDefault().post(refreshAfterFragmentLoad);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that restoreWork opened.
        XHKeyBoardUtil.closeKeybord(workTextEditor, getContext());
    }

    @Override
    public WorkTextFragmentPresenter initPresenter() {
        WorkTextFragmentPresenter workTextFragmentPresenter = new WorkTextFragmentPresenter(this, getContext());
        if (activityView != null) {
            activityView.getPresenter().setWorkTextFragmentPresenter(workTextFragmentPresenter);
        }
        return workTextFragmentPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activityView != null && activityView.getPresenter() != null) {
            activityView.getPresenter().setWorkTextFragmentPresenter(presenter);
        }
    }

    @Override
    public Bitmap getWorkBitmap() {
        workTextEditor.setCursorVisible(false);//置光标不可见 去掉光标
        Bitmap bitmap = createBitmapFromView(workTextEditor);
        return bitmap;
    }

    @Override
    public boolean initHandView() {
        return false;
    }

    @Override
    public void morePage() {

    }

    @Override
    public void flushWork() {
        Question question = activityView.getPresenter().getQuestion();
        Work work = question.getInput().getWork();

        if (workTextEditor != null) {
            work.setText(workTextEditor.getText().toString());
        }
    }

    @Override
    public void restoreWork() {
        if (activityView != null && activityView.getPresenter() != null) {
            Question question = activityView.getPresenter().getQuestion();
            Work work = question.getInput().getWork();

            workTextEditor.setFocusable(true);
            workTextEditor.setFocusableInTouchMode(true);
            workTextEditor.requestFocus();
            workTextEditor.setText(work.getText());
            //还原时将光标放在最后
            if (!TextUtils.isEmpty(work.getText())) {
                if (work.getText().length() <= MAX_LENGTH) {
                    workTextEditor.setSelection((work.getText().length()));
                }
            }
            workTextEditor.requestFocus();
            XHKeyBoardUtil.openKeybord(workTextEditor, getContext());
        }

    }

    @Override
    public void update(Question question) {

    }

    @Override
    public void submitWorkSuccess(Question question) {
        workTextEditor.setCursorVisible(true);
        showToast(getContext().getResources().getString(R.string.submit_succeed));

        activityView.onEvent(IWorkView.E_QUESTION_COMMIT_STATE_CHANGED, null);

    }

    @Override
    public void clearWork() {

    }

    @Override
    public void updateLine(Question question, HandWritingView handWritingView) {

    }

    @Override
    public void updateColor(Question question, HandWritingView handWritingView) {

    }

    @Override
    public void updateInput(Question question, HandWritingView handWritingView) {

    }

    @Override
    public void showToast(final String content) {
        ((Activity) activityView).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityView.showToast(content);
            }
        });
    }

    @Override
    public void updateCorrection(String crtUrl, final ViewGroup handWritingCont) {
        CacheUtil.download(crtUrl, new BaseChainCallBack(this) {
            @Override
            public void success(Object data) {
                String s = (String) data;

                updateCorrection0(s, (FrameLayout) handWritingCont);
            }

            @Override
            public void fail(int errCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * A null stroke shows an error toast and adds nothing. Otherwise any earlier handwriting view
     * is cleared and removed, and a new one is added after a delay. The one-element array lets the
     * anonymous Runnable assign the view.
     */
    void updateCorrection0(String stroke, FrameLayout fr) {
        if (stroke == null) {
            showToast("下载笔迹失败，请刷新重试");
        } else {
            final HandWritingView[] handWritingView = {null};

            if (fr.getChildCount() == CHILD_TWO) {
                handWritingView[0] = (HandWritingView) fr.getChildAt(1);
                handWritingView[0].clear();
                fr.removeViewAt(1);
            }
            XHLog.d(TAG, "0039 text h=" + fr.getHeight() + " w=" + fr.getWidth());
            XHLog.d(TAG, "0039 text h=" + fr.getMeasuredHeight() + " w=" + fr.getMeasuredWidth());

            //延迟后按容器的宽高创建笔迹视图并还原批注笔迹
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handWritingView[0] = new HandWritingView(activityView.getContext(),
                            fr.getWidth(), fr.getHeight());
                    fr.addView(handWritingView[0], new FrameLayout.LayoutParams(fr.getWidth(), fr.getHeight()));

                    handWritingView[0].closeHandWrite();

                    // The paint threshold is read from the text after the first '@': for "a@b" the
                    // value is "b". With no '@', index 1 throws ArrayIndexOutOfBoundsException,
                    // which is caught, and no stored threshold is applied. An empty stroke skips
                    // this step but is still restored.
                    if (!TextUtils.isEmpty(stroke)) {
                        try {
                            //画笔大小阀值使用存储值
                            handWritingView[0].setPaintSizeThreshold(HandWritingCacheUtils.cachedToFloat(stroke.split("@")[1]));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    handWritingView[0].restoreToImage(stroke);

                    reFreshSlim(handWritingView[0]);
                }
            }, 500);
        }
    }

    //延迟将笔迹的画笔大小阀值统一设为1.5
    private void reFreshSlim(final HandWritingView handWritingView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handWritingView.setPaintSizeThreshold(1.5F);
            }
        }, 1000);
    }

    /**
     * Draws the view at its measured size into a new ARGB_8888 bitmap at 4 bytes per pixel, so a
     * 1000×800 editor needs about 3.2 MB. A measured width or height of 0 makes
     * Bitmap.createBitmap throw.
     */
    Bitmap createBitmapFromView(View v) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (((Activity) activityView.getContext())).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        v.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);


        return bitmap;
    }

    @Override
    public void showProgress() {
        customProgressDialog = new CustomProgressDialog(getContext(), getActivity().getResources().getString(R.string.upload_loading), R.style.Dialog_Fullscreen, R.drawable.animation_loading_running);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        customProgressDialog.dismiss();
    }

    @Override
    public IWorkView getIWorkView() {
        return activityView;
    }

    @Override
    public String getAnswerContent() {
        return workTextEditor.getText().toString();
    }

    @Override
    public List<String> getAnswerStrokeList() {
        return null;
    }

    @Override
    public int getAnswerW() {
        return workTextEditor.getWidth();
    }

    @Override
    public int getAnswerH() {
        return workTextEditor.getHeight();
    }

    @Override
    public List<HashMap<String, Object>> getStrokesWH() {
        return null;
    }

    @Override
    public void updateCorrection(List<String> strokeList) {
        if (activityView != null && handWritingCont != null) {
            Question question = activityView.getPresenter().getQuestion();
            if (question != null) {
                WorkActivity.Input input = question.getInput();

                if (input != null && input.getWork() != null) {
                    String crtUrl = input.getWork().getCorrection();
                    if (crtUrl == null) {
                        crtUrl = "";
                    }
                    updateCorrection(crtUrl, handWritingCont);

                }
            }
        }


    }

    @Override
    public void updateLine(Question question) {

    }

    @Override
    public void updateColor(Question question) {

    }

    @Override
    public void updateInput(Question question) {

    }

    @Override
    public void updateDrawType(Question questionCurrent) {

    }

    @Override
    public void updateDrawType(Question question, HandWritingView handWritingView) {

    }

    @Override
    public int getWorkNumber() {
        return 1;
    }

    @Override
    public void submitNull(Question question) {
        activityView.showToast(getContext().getResources().getString(R.string.submit_fail_dueto_null));

    }

    /**
     * Set in onDestroy before the dialog closes. canUpdateView returns its negation.
     */
    boolean destroied = false;

    @Override
    public void onDestroy() {
        destroied = true;
        DialogUtils.tryCloseDialog(customProgressDialog);
        super.onDestroy();
    }

    @Override
    public boolean canUpdateView() {
        return !destroied;
    }
}
