/*
 * Shows a lined handwriting area for a single question, taken from the host activity's presenter.
 * handWritingBG holds one inflated row per line, handWritingCont holds the student's
 * HandWritingView at child index 1, and a correction overlay drawn from downloaded strokes is
 * added after it. The student's strokes are saved into the question's Work through DbUtil by
 * flushWork and loaded back by restoreWork. morePage adds lines, rebuilds the writing view and
 * restores the saved strokes into it. Pen, line and colour choices come from the question's menu
 * info and are applied to the current view by the update methods.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.xh.common.base.ViewUpdater;
import com.xh.common.db.DbUtil;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.LogToFile;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.FrameLayoutFilter;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.eventbus.RefreshAfterFragmentLoad;
import com.xh.ztktstudent.work.presenter.impl.WorkHandWritingFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zhitongyunle.xh_handwriting.DrawType;
import com.zhitongyunle.xh_handwriting.HandWritingView;
import com.zhitongyunle.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkHandWritingFragment extends XhBaseFragment<IWorkFragment, WorkHandWritingFragmentPresenter> implements IWorkFragment, ViewUpdater {
    private static final String TAG = "WorkHandWriting";
    @Bind(R.id.btn_MorePage)
    ImageView btnMorePage;
    @Bind(R.id.handWritingCont)
    FrameLayoutFilter handWritingCont;
    @Bind(R.id.hangWritingBG)
    LinearLayout handWritingBG;

    /**
     * Set in onDestroy; canUpdateView returns its negation.
     */
    boolean destroied = false;

    /**
     * Replaced by a new instance on every reInitHandWriting call, so a reference kept from before
     * morePage points to a view that has been removed.
     */
    HandWritingView handWritingView;
    CustomProgressDialog customProgressDialog;
    IWorkView activityView;
    Question question;

    /**
     * Compared with the masked action of touch events on the correction overlay; a match only
     * writes a log line.
     */
    public static final int HANDWRITING_ERASER = 212;
    /**
     * Captured once in initView and used only for clearWork's log entry.
     */
    private Long questionId;


    public void setActivityView(IWorkView activityView) {
        this.activityView = activityView;
    }

    @Override
    protected int layoutId() {
        return CommonUtil.specialDevice() ? R.layout.copy_frag_work_handwriting : R.layout.frag_work_handwriting;
    }

    @Override
    protected void getBundleData() {
    }


    @Override
    protected void initView() {
        // The question must be present before anything else runs. If it is null, initView returns
        // before the views are wired and the click listener is never set.
        activityView = ((IWorkView) getActivity());
        question = activityView.getPresenter().getQuestion();

        if (question == null) {
            return;
        }

        questionId = question.getId();
        // initPage must run before restoreWork, because restoreWork writes into the
        // handWritingView that initPage creates through reInitHandWriting.
        initPage();
        restoreWork();
        updateInput(question, handWritingView);
        updateLine(question, handWritingView);
        updateColor(question, handWritingView);
        btnMorePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses once the current count reaches LINE_NUMBER_LIMIT; otherwise the request
                // goes to the presenter.
                if (question.getInput().getLineNumber() >= LINE_NUMBER_LIMIT) {
                    ToastUtil.showLong(getContext(), "我是有底线的");
                } else {
                    presenter.morePage();
                }

            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Posts RefreshAfterFragmentLoad on the default EventBus only after the views and
            // strokes above are set up, and only when the REFRESH argument is true.
            if (bundle.getBoolean(REFRESH)) {
                RefreshAfterFragmentLoad refreshAfterFragmentLoad = new RefreshAfterFragmentLoad();
                EventBus.getDefault().post(refreshAfterFragmentLoad);
            }
        }


    }

    @Override
    public WorkHandWritingFragmentPresenter initPresenter() {
        WorkHandWritingFragmentPresenter workHandWritingFragmentPresenter = new WorkHandWritingFragmentPresenter(this, getContext());
        // activityView may not be assigned yet when the presenter is created; onActivityCreated
        // registers the presenter again without this check.
        if (activityView != null) {
            activityView.getPresenter().setWorkHandWritingFragmentPresenter(workHandWritingFragmentPresenter);
        }
        return workHandWritingFragmentPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dereferences activityView unconditionally, so activityView must already be set here,
        // either by initView or by setActivityView.
        activityView.getPresenter().setWorkHandWritingFragmentPresenter(presenter);
    }

    /**
     * 获取作图区域的位图
     *
     * @return
     */
    @Override
    public Bitmap getWorkBitmap() {
        // The filter index is switched to 2 only for the capture and then reset to -1, so the
        // change does not outlast this call.
        handWritingCont.setFilterIndex(2);
        Bitmap bmp = createBitmapFromView(handWritingView);
        handWritingCont.setFilterIndex(-1);
        return bmp;
    }

    @Override
    public boolean initHandView() {
        return false;
    }

    /***
     * 将视图内容绘制到白底位图上
     *
     * @param view
     * @return
     */
    Bitmap createBitmapFromView(View view) {
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        Activity a = (Activity) activityView.getContext();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);

        view.buildDrawingCache();
        // The bitmap takes the view's measured size. If the view has not been measured, a width or
        // height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);//创建画布
        Paint paint = new Paint();           //创建画笔
        paint.setColor(getResources().getColor(R.color.white));
        // A new RGB_565 bitmap has no alpha and starts out black, so it is painted white first;
        // the strokes are then drawn on top of a white background.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        view.draw(canvas);                  //把视图内容画到画布中
        return bitmap;
    }

    /**
     * 获取系统设置问题的规定的行数；
     */
    public void initPage() {
        int pageNumber = question.getInput().getLineNumber();
        // A line count of 0 means none has been set and becomes 6; for example 0 gives 6, while 11
        // stays 11.
        int line = pageNumber == 0 ? 6 : pageNumber;
        question.getInput().setLineNumber(line);
        reInitHandWriting();
    }

    /**
     * 设置更多页的手写区域
     */
    public static final int MORE_LINES = 5;
    public static final int LINE_NUMBER_LIMIT = 30;
    public static final int MAX_LINE_NUMBER = 30;

    @Override
    public void morePage() {
        // 更多页之前保存笔迹
        flushWork();

        // Each press adds MORE_LINES (5) lines. For example, 6 lines become 11. The click handler
        // refuses once the count reaches LINE_NUMBER_LIMIT (30).
        int moreLines = question.getInput().getLineNumber() + MORE_LINES;

        // Clamps the result to MAX_LINE_NUMBER; for example 28 + 5 = 33 becomes 30.
        moreLines = moreLines > MAX_LINE_NUMBER ? MAX_LINE_NUMBER : moreLines;

        question.getInput().setLineNumber(moreLines);
        // The rebuild replaces the writing view, so restoreWork must come after it to reload the
        // strokes that flushWork just saved. The menu state is applied again because the new view
        // does not carry over the old view's settings.
        reInitHandWriting();
        restoreWork();
        updateLine(question, handWritingView);
        updateColor(question, handWritingView);
        updateInput(question, handWritingView);
    }

    /**
     * 重新加入手写的行
     */
    void reInitHandWriting() {
        int lineNuberShould = question.getInput().getLineNumber();
        if (handWritingBG != null) {
            // Rows are only ever added here, never removed. For example, 6 existing rows and 11
            // required rows inflate 5 more; a smaller required count adds nothing.
            int lineNumberExsist = handWritingBG.getChildCount();

            LayoutInflater inflater = ((Activity) activityView.getContext()).getLayoutInflater();
            for (int i = 0; i < lineNuberShould - lineNumberExsist; i++) {
                inflater.inflate(R.layout.work_handwriting_item, handWritingBG);
            }
            // handWritingBG is null when the views are not bound; in that case the whole method
            // does nothing and handWritingView keeps its old value.
            question.getInput().setLineNumber(lineNuberShould);
            // 删除手写部分

            if (handWritingCont.getChildCount() >= 2) {
                HandWritingView writingView = (HandWritingView) handWritingCont.getChildAt(1);
                handWritingCont.removeViewAt(1);
            }
            // 加入画笔
            int wH = (int) getResources().getDimension(R.dimen.review_work_content_w);
            int hangWH = (int) getResources().getDimension(R.dimen.work_handwriting_line_h);


            // The height is (hangWH + 1) per line; for example, a 40 px line height and 6 lines
            // give 41 * 6 = 246 px.
            handWritingView = new HandWritingView(
                    getContext(),
                    wH,
                    (hangWH + 1) * (lineNuberShould));
            XHLog.d(TAG, "0065 strokes22222:" + handWritingView);
            handWritingCont.addView(
                    handWritingView,
                    1,
                    new FrameLayout.LayoutParams(
                            wH,
                            (hangWH + 1) * (lineNuberShould)));
            // 加入图片
            updateCorrection(null);
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created and shown only while the fragment is attached to an activity.
        if (getActivity() != null) {
            customProgressDialog = new CustomProgressDialog(getActivity(), getActivity().getResources().getString(R.string.upload_loading), R.style.Dialog_Fullscreen, R.drawable.animation_loading_running);
            customProgressDialog.setCanceledOnTouchOutside(false);
            if (customProgressDialog != null) {
                customProgressDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        customProgressDialog.dismiss();
    }

    @Override
    public IWorkView getIWorkView() {
        return activityView;
    }

    /**
     * 获取笔迹内容
     *
     * @return
     */
    @Override
    public String getAnswerContent() {
        // Returns the current stroke string. getAnswerStrokeList wraps the same string in a
        // one-element list, which matches getWorkNumber returning 1.
        return handWritingView.getStrokes();
    }

    @Override
    public List<String> getAnswerStrokeList() {
        List<String> strokesList = new ArrayList<>();
        strokesList.add(handWritingView.getStrokes());
        return strokesList;
    }

    @Override
    public int getAnswerW() {
        return handWritingView.getWidth();
    }

    @Override
    public int getAnswerH() {
        return handWritingView.getHeight();
    }

    public static final String REFRESH = "refresh";

    @Override
    public List<HashMap<String, Object>> getStrokesWH() {
        return null;
    }

    /**
     * 设置批阅 + 笔迹 + 占位符
     */
    @Override
    public void updateCorrection(List<String> strokes) {
        // Returns silently when the views, activity or question are missing, or when the input or
        // its Work is null. A null correction URL is passed on as an empty string.
        if (activityView == null || handWritingCont == null || question == null) {
            return;
        }
        WorkActivity.Input input = question.getInput();
        if (input == null) {
            return;
        }
        if (input.getWork() == null) {
            return;
        }
        String crtUrl = input.getWork().getCorrection();
        crtUrl = crtUrl == null ? "" : crtUrl;
        // 更新批阅
        updateCorrection(crtUrl, handWritingCont);
    }

    @Override
    public void updateLine(Question question) {
        updateLine(question, handWritingView);
    }

    @Override
    public void updateColor(Question question) {
        updateColor(question, handWritingView);
    }

    @Override
    public void updateInput(Question question) {
        updateInput(question, handWritingView);
    }

    @Override
    public void updateDrawType(Question question) {
        updateDrawType(question, handWritingView);
    }

    @Override
    public void updateDrawType(Question question, HandWritingView handWritingView) {
        // The draw type and geometry colour are applied only when a draw type is set; getResources
        // needs the fragment to be attached.
        if (isAdded()) {
            DrawType drawType = question.getInput().getMenuInfo().getDrawType();
            if (drawType != null) {
                handWritingView.setDrawType(drawType);
                handWritingView.setGeometryPaintColor(getResources().getColor(question.getInput().getMenuInfo().getColorValue()));
            }
        }

    }

    /**
     * 手写模板只有一页
     *
     * @return
     */
    @Override
    public int getWorkNumber() {
        return 1;
    }

    @Override
    public void submitNull(Question question) {
        activityView.showToast(getContext().getResources().getString(R.string.submit_fail_dueto_null));
    }

    public static final int CHILD_TWO = 2;
    public static final int CHILD_THREE = 3;

    /**
     * 更新批阅
     *
     * @param crtUrl
     */
    @Override
    public void updateCorrection(String crtUrl, final ViewGroup viewGroup) {
        // Failures are ignored. On success the result is cast to String and handed to
        // updateCorrection0, which shows a toast if that string is null.
        CacheUtil.download(crtUrl, new BaseChainCallBack(this) {
            @Override
            public void fail(int errorCode, String errorMsg) {
            }

            @Override
            public void success(Object obj) {
                String stroke = (String) obj;
                updateCorrection0(stroke, (FrameLayout) viewGroup);
            }
        });
    }


    void updateCorrection0(String stroke, FrameLayout handWritingCont) {
        if (stroke == null) {
            showToast("下载笔迹失败，请刷新重试");
            return;
        }
        // 清除旧的批阅handWritingView
        if (handWritingCont.getChildCount() == CHILD_THREE) {
            HandWritingView swipeControlRl = (HandWritingView) handWritingCont.getChildAt(2);
            swipeControlRl.clear();
            handWritingCont.removeViewAt(2);
        }
        // 加入新的View
        int wH = (int) getResources().getDimension(R.dimen.review_work_content_w);
        int hangWH = (int) getResources().getDimension(R.dimen.work_handwriting_line_h);
        int lineNuberShould = question.getInput().getLineNumber();


        // Given the same size as the writing view so that the correction strokes line up with the
        // student's lines.
        HandWritingView handWritingView1 = new HandWritingView(activityView.getContext(), wH, (hangWH + 1) * (lineNuberShould));
        handWritingCont.addView(
                handWritingView1,
                new FrameLayout.LayoutParams(
                        wH,
                        (hangWH + 1) * (lineNuberShould))
        );
        // The overlay only displays the downloaded strokes; closeHandWrite is called on it, which
        // is not done for the student's writing view.
        handWritingView1.closeHandWrite();
        if (!TextUtils.isEmpty(stroke)) {
            try {
                // The paint size threshold is parsed from the text after the first '@'. If the
                // stroke has no '@', split returns one element, index 1 throws, and the exception
                // is caught, leaving the threshold unchanged.
                handWritingView1.setPaintSizeThreshold(HandWritingCacheUtils.cachedToFloat(stroke.split("@")[1]));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        handWritingView1.restoreToImage(stroke);
        // Once the strokes are drawn with the threshold from the stroke string, the threshold is
        // set back to 1.5 a second later.
        reFreshSlim(handWritingView1);


        handWritingView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs the class and question ids when the masked action equals
                // HANDWRITING_ERASER. Returning false lets the view handle the event as usual.
                int actionCode = event.getActionMasked();
                if (actionCode == HANDWRITING_ERASER) {
                    if (question != null) {
                        LogToFile.d("ERASER_OPRATE", question.getClassId() + "-----------" + question.getQuestionId());
                    }
                }
                return false;
            }
        });

    }

    /**
     * 延迟一秒后将画笔粗细阈值重置为1.5
     *
     * @param handWritingView1
     */
    private void reFreshSlim(final HandWritingView handWritingView1) {
        // A Handler built with no arguments uses the calling thread's looper, so this must run on
        // a thread that has one; the reset happens 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handWritingView1.setPaintSizeThreshold(1.5f);
            }
        }, 1000);
    }


    /**
     * 刷新手写笔迹
     */
    @Override
    public void flushWork() {
        // Does nothing without a question or a writing view. Otherwise it copies the view's
        // strokes into the question's Work and saves that Work with insertOrUpdate.
        if (question == null || handWritingView == null) {
            return;
        }
        Work work = question.getInput().getWork();
        work.setStroke(handWritingView.getStrokes());
        XHLog.d(TAG, "0065 strokes1111:" + handWritingView);
        DbUtil.getWorkDaoFunction().insertOrUpdate(work);
    }

    /**
     * 恢复手写笔迹
     */
    @Override
    public void restoreWork() {
        XHLog.d(TAG, "000getQuestion: 可能position没有及时传过来");
        // No null checks here: the question, its Work and handWritingView must all exist, so this
        // runs only after reInitHandWriting.
        Work work = question.getInput().getWork();
        String stroke = work.getStroke();

        XHLog.d(TAG, "restoreWork: writing:::   " + stroke);
        handWritingView.restoreToImage(stroke);
    }


    @Override
    public void update(Question question) {

    }

    @Override
    public void submitWorkSuccess(Question question) {
        activityView.showToast(getContext().getResources().getString(R.string.submit_succeed));
        activityView.onEvent(IWorkView.E_QUESTION_COMMIT_STATE_CHANGED, question);
    }

    /**
     * 清空笔迹
     */
    @Override
    public void clearWork() {
        LogToFile.d("clearwork", "" + questionId);
        // Only the view is cleared; the saved Work keeps its old strokes until flushWork is
        // called.
        handWritingView.clear();
        handWritingView.restoreToImage("");

    }


    @Override
    public void updateLine(Question question, HandWritingView handWritingView) {
        int lineValue = question.getInput().getMenuInfo().getLineValue();
        // Menu values 1 to 4 select curve, line, dashed line and arrow; any other value leaves the
        // draw type unchanged.
        switch (lineValue) {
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

    /**
     * 每次手动切换笔或是翻看下一个页面都需要更新输入状态和颜色状态,
     * 封装方法省的写重复代码
     *
     * @param question
     * @param handWritingView
     */
    @Override
    public void updateColor(Question question, HandWritingView handWritingView) {
        if (isAdded()) {
            // The menu holds a colour resource id, resolved through getResources, which is why the
            // call is guarded by isAdded. It sets both the pen colour and the geometry paint
            // colour.
            int color = question.getInput().getMenuInfo().getColorValue();
            handWritingView.setPenColor(getResources().getColor(color));
            handWritingView.setGeometryPaintColor(getResources().getColor(color));
        }
    }

    @Override
    public void updateInput(Question question, HandWritingView handWritingView) {
        int inputValue = question.getInput().getMenuInfo().getInputValue();
        // 1 selects writing and 2 the rubber; other values keep the current mode. Colour and line
        // type are applied again after every call, so callers of updateInput get those updates as
        // well.
        switch (inputValue) {
            case 1:
                handWritingView.setToWriting();
                break;
            case 2:
                handWritingView.setToRubber();
                break;
        }
        updateColor(question, handWritingView);
        updateLine(question, handWritingView);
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
    public void onDestroy() {
        // Set before super.onDestroy so canUpdateView already returns false; any open progress
        // dialog is closed.
        destroied = true;
        DialogUtils.tryCloseDialog(customProgressDialog);
        super.onDestroy();
    }

    @Override
    public boolean canUpdateView() {
        return !destroied;
    }
}
