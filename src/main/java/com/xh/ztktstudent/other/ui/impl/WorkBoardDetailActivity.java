/*
 * Shows one student's work board. The course, question and student ids, the board type and a
 * title-visibility flag arrive as intent extras. initView starts the presenter, which calls back
 * into showTitle and showWorkBoardContent. Image addresses are resolved through
 * FileUtil.getGlideBoxUrl and loaded with Glide, either into one full-size image or into a list of
 * inflated image rows. The toolbar carries three connection indicators, for the network, the
 * centre socket and the box socket; while the network one is visible it takes priority over the
 * other two.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.common.base.BaseWsActivity;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.presenter.impl.WorkBoardDetailPresenter;
import com.xh.ztktstudent.other.ui.IWorkBoardDetailView;
import com.zalnerex.service.box.BoxServer;
import com.zaze.aarrepo.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkBoardDetailActivity extends BaseWsActivity<IWorkBoardDetailView, WorkBoardDetailPresenter> implements IWorkBoardDetailView {

    public static final String COURSE_ID = "course_id"; // 课程id
    public static final String QUESTION_ID = "question_id"; // 题目id
    public static final String STUDENT_ID = "student_id"; // 学生id
    public static final String WORKBOARD_IVER = "workboard_iver"; // 1 图片版/0字迹板
    public static final String WORKBOARD_ID = "workboard_id"; // 板书id
    public static final String WORKBOARD_STATUS = "workboard_status"; // 状态(状态为0:未显示1：显示)
    @Bind(R.id.work_board_detail_iv)
    LinearLayout workBoardDetailIv;
    @Bind(R.id.work_board_detail)
    ImageView workboarddetail;
    private HeaderView headerView;

    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_board_detail;
    }

    @Override
    public void initView() {
        // The header must exist before the presenter request starts, because showTitle writes to
        // it when the result comes back.
        headerView = new HeaderView(this)
                .setLeftImage(R.drawable.iv_back);
        presenter.getWorkBoardDetail();
    }

    @Override
    public WorkBoardDetailPresenter initPresenter() {
        return new WorkBoardDetailPresenter();
    }

    @Override
    public void showTitle(String title) {
        // A missing status extra defaults to 0, which blanks the title; any non-zero value shows
        // the parsed title.
        int showstatus = getIntent().getIntExtra(WORKBOARD_STATUS, 0);
        if (showstatus == 0) {
            headerView.setTitle(null);
        } else {
            headerView.setTitle(StringUtil.parseString(title));
        }
    }

    @Override
    public void showWorkBoardContent(String result, String url) {
        // Board type 1 expects result to be a JSON array of image addresses, one row per entry;
        // any other type, including the default 0, treats result as a single address.
        if (getIver() == 1) {
            // 图片版
            if (result != null) {
                try {
                    // If an entry cannot be read, rows already appended stay on screen and the
                    // error is only printed; a null result in this mode shows nothing.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        String jsonobj = jsonArray.getString(index);
                        imageItemLayout(jsonobj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showImage(result);
        }
    }


    public void showImage(String result) {
        workboarddetail.setVisibility(View.VISIBLE);
        workBoardDetailIv.setVisibility(View.VISIBLE);
        // On success the callback loads the address from onNext; onError still loads its third
        // argument, so a fallback address can be displayed. Both paths use the same placeholder
        // and error image and cache everything on disk.
        FileUtil.getGlideBoxUrl(this, result, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s, @Nullable String s1) {
                XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s + ",s2:" + s1);
                Glide.with(WorkBoardDetailActivity.this)
                        .load(MyGlideUrl.getInstance(s1))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_big)
                        .error(R.mipmap.bg_image_big)
                        .into(workboarddetail);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("getBoxUrlImg", "s:" + s);
                Glide.with(WorkBoardDetailActivity.this)
                        .load(MyGlideUrl.getInstance(s))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_big)
                        .error(R.mipmap.bg_image_big)
                        .into(workboarddetail);
            }
        });
    }

    public void imageItemLayout(String url) {
        // Picture-board mode hides the single image and stacks rows in the linear layout instead,
        // so calling this once per array entry appends the rows in array order.
        workboarddetail.setVisibility(View.GONE);
        workBoardDetailIv.setVisibility(View.VISIBLE);
        final View view = View.inflate(this, R.layout.item_image_board, null);
        // The callback captures this row's own ImageView, so each resolved address is drawn into
        // its matching row even though the row is added before the image loads.
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        FileUtil.getGlideBoxUrl(this, url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s, @Nullable String s1) {
                XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s + ",s2:" + s1);
                Glide.with(WorkBoardDetailActivity.this)
                        .load(MyGlideUrl.getInstance(s1))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_big)
                        .error(R.mipmap.bg_image_big)
                        .into(image);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("getBoxUrlImg", "s:" + s);
                Glide.with(WorkBoardDetailActivity.this)
                        .load(MyGlideUrl.getInstance(s))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_image_big)
                        .error(R.mipmap.bg_image_big)
                        .into(image);
            }
        });
        workBoardDetailIv.addView(view);
    }

    @Override
    public String getCourseId() {
        return getIntent().getStringExtra(COURSE_ID);
    }

    @Override
    public String getQuestionId() {
        return getIntent().getStringExtra(QUESTION_ID);
    }

    @Override
    public int getStudentId() {
        return getIntent().getIntExtra(STUDENT_ID, 0);
    }

    public int getIver() {
        // Defaults to 0, which selects the single-image branch of showWorkBoardContent.
        return getIntent().getIntExtra(WORKBOARD_IVER, 0);
    }

    @Override
    protected void setWsState(boolean state) {
        // A true socket state hides the centre indicator. A false state shows it only when the
        // network indicator is not already visible, so a lost network is reported once rather than
        // as three faults. The null checks cover calls made while the views are not bound.
        if (centerBad != null) {
            if (state) {
                centerBad.setVisibility(View.GONE);
            } else {
                //如果当前网络是断线的  就上面就不用显示断线了
                if (netBad != null && netBad.getVisibility() != View.VISIBLE){
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean state) {
        // Same rule as setWsState, applied to the box indicator.
        if (boxBad != null) {
            if (state) {
                boxBad.setVisibility(View.GONE);
            } else {
                //如果当前网络是断线的  就上面就不用显示断线了
                if (netBad != null && netBad.getVisibility() != View.VISIBLE){
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void showNetToast() {
        super.showNetToast();
        // The network indicator replaces both socket indicators while the network is down.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        // Only the network indicator is hidden; the socket indicators stay hidden until the next
        // setWsState or setBoxState call with false.
        netBad.setVisibility(View.GONE);

    }

    @OnClick({R.id.toolbar_left_net_bad})
    public void setNetBad() {
        // Reached through the click listener that the view binder attaches to the network
        // indicator.
        showNetBadDialog();
    }

}
