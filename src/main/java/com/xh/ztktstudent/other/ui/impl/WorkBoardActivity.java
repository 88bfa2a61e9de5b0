/*
 * Shows the work boards for a course and question passed in as intent extras, and returns their
 * count to the caller. The presenter is asked for the list on each onStart and from the header
 * refresh action. It answers through showWorkBoardList, which builds the adapter on the first
 * answer and swaps its data afterwards. Tapping a board opens WorkBoardDetailActivity with that
 * board's identifiers. Toolbar icons show network and connection state, and the network icon hides
 * the other two while shown.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.common.base.BaseWsActivity;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.widget.HeaderView;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.presenter.impl.WorkBoardPresenter;
import com.xh.ztktstudent.other.ui.IWorkBoardView;
import com.xh.ztktstudent.work.adapter.WorkBoardAdapter;
import com.xh.ztktstudent.work.ui.impl.WorkToolBarFragment;
import com.zaze.aarrepo.commons.base.adapter.OnItemClickListener;
import com.zaze.aarrepo.utils.ActivityUtil;
import com.zaze.aarrepo.utils.StringUtil;
import com.zaze.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

/**
 * 作业展示板页面
 */
public class WorkBoardActivity extends BaseWsActivity<IWorkBoardView, WorkBoardPresenter> implements IWorkBoardView {

    public static final String TAG = "Board";
    @Bind(R.id.work_board_recycle_view)
    UltimateRecyclerView workBoardRecycleView;
    //adapter
    private WorkBoardAdapter adapter;
    private HeaderView headerView;
    /**
     * 上一页传递字段
     */
    public static final String COURSE_ID = "course_id";
    public static final String QUESTION_ID = "question_id";
    /**
     * Size of the last non-null list, returned to the caller as the activity result.
     */
    private int workBoardCount = 0;

    /**
     * 网络不好
     */
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    /**
     * 服务器,盒子连接不通
     */
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_board;
    }

    @Override
    public void initView() {
        // The refresh action sends the same request that onStart sends.
        headerView = new HeaderView(this)
                .setLeftImage(R.drawable.iv_back)
                .setAction4(R.drawable.iv_refresh)
                .setAction4OnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getWorkBoardList();
                    }
                });
        // Initial title, replaced when the presenter calls showTitle.
        headerView.setTitle("\u5c55\u677f");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, so the list reloads whenever the screen becomes visible again, such as
        // on return from the detail screen.
        presenter.getWorkBoardList();
    }

    @Override
    public WorkBoardPresenter initPresenter() {
        return new WorkBoardPresenter();
    }

    @Override
    public String getCourseId() {
        // Read from the intent on each call, so the value is null when the caller did not set the
        // extra.
        return getIntent().getStringExtra(COURSE_ID);
    }

    @Override
    public String getQuestionId() {
        return getIntent().getStringExtra(QUESTION_ID);
    }

    @Override
    public void showTitle(String title) {
        headerView.setTitle(StringUtil.parseString(title));
    }

    @Override
    public void showWorkBoardList(List<WorkBoard> workBoards) {

        if (workBoards != null) {
            // The result is rewritten on every non-null list, so the caller sees the latest count.
            // The result code is GET_WORKBOARD_COUNTS, not RESULT_OK, and the caller must match on
            // it.
            this.workBoardCount = workBoards.size();
            Intent intent = new Intent();
            intent.putExtra("workboard_counts", workBoardCount);
            setResult(WorkToolBarFragment.GET_WORKBOARD_COUNTS, intent);
        }

        // The first answer sets up the recycler view, adapter and item listener once. Later
        // answers only replace the data.
        if (adapter == null) {
            adapter = new WorkBoardAdapter(this, workBoards, presenter);
            UltimateRecyclerViewHelper.init(workBoardRecycleView);
            workBoardRecycleView.setLayoutManager(new LinearLayoutManager(this));
            workBoardRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<WorkBoard>() {
                @Override
                public void onItemClick(View view, WorkBoard workBoard, int position) {
                    Intent intent = new Intent();
                    intent.putExtra(COURSE_ID, workBoard.getCourseId());
                    intent.putExtra(QUESTION_ID, workBoard.getQuestionId());
                    intent.putExtra("student_id", workBoard.getStudentId());
                    // The boolean show status travels as an int: 1 for true, 0 for false.
                    intent.putExtra("workboard_status", workBoard.getShowStatus() ? 1 : 0);
                    intent.putExtra("workboard_iver", workBoard.getIVer());
                    ActivityUtil.startActivity(WorkBoardActivity.this, WorkBoardDetailActivity.class, intent);
                }
            });

        } else {
            // notifyDataSetChanged redraws every row after the data swap.
            adapter.setDataList(workBoards);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToastInfo(String msg) {
        // Prefixes the server's message with a common label before showing it.
        showToast(getString(R.string.common_server) + msg);
    }


    @Override
    protected void setWsState(boolean open) {
        // A connected state hides the icon. A broken state shows it only while the network icon is
        // hidden.
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null) {
                    if (netBad.getVisibility() == View.VISIBLE) {

                    } else {
                        centerBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Same precedence as setWsState, applied to the box icon.
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null) {
                    if (netBad.getVisibility() == View.VISIBLE) {

                    } else {
                        boxBad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        // The other icons are hidden so only the network fault shows. The state setters keep them
        // hidden while it is visible.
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
        // The other icons reappear only when a later state callback reports a broken connection.
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }
}
