/*
 * Lists one teacher's classes from the local database, loads twenty rows at a time as the list
 * reaches its end, and lets the student apply to join a class or enter it. initView reads the
 * teacher id and name from the intent, and onResume, pull-to-refresh and the scroll listener all
 * run the same query on that id. They share mClassLists and the page counter offset. Tapping a row
 * branches on its ReqStatus. Three toolbar icons show network and connection state, and the
 * network icon hides the other two while it is shown.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.BaseWsActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.AlertSearchDialog;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.other.presenter.impl.TeacherClassRoomPresenter;
import com.xh.ztktstudent.other.ui.ITeacherClassRoomView;
import com.xh.ztktstudent.work.adapter.TeacherClassRoomAdapter;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassRoomActivity extends BaseWsActivity<ITeacherClassRoomView, TeacherClassRoomPresenter> implements ITeacherClassRoomView {

    @Bind(R.id.rl_teacherclassRoom)
    SwipeMenuRecyclerView teacherClassRoom;

    @Bind(R.id.swipe_layout_teacherclassroom)
    SwipeRefreshLayout swipeTeacherClassRoom;

    private TeacherClassRoomAdapter roomAdapter;
    /**
     * Backs the adapter. onResume and refresh replace it, and paging appends to it. The click
     * handler indexes into it, so positions match rows only because every adapter refresh is fed
     * this same list.
     */
    private List<ClassList> mClassLists = new ArrayList<>();
    private long teacherid;
    /**
     * Counts the 20-row pages already loaded. It is 0 when the first query found nothing, and in
     * that case the scroll listener never appends.
     */
    private int offset = 0;

    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    public static final int TYPE_APPLY = 0;
    public static final int TYPE_VERIFY = 1;
    public static final int TYPE_PASS = 2;
    private String teacherName = "";

    private Context context;
    public static final int ONE_HUNDRED = 100;
    private Handler handler = new Handler();

    /**
     * Hides the progress indicator one second after a page load begins. onDestroy removes it if it
     * is still pending.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_class_room;
    }

    @Override
    public void initView() {
        context = this;
        // Falls back to 0 when the caller sent no teacherId, which matches no real teacher's rows
        // in the query.
        teacherid = getIntent().getLongExtra("teacherId", 0);
        teacherName = getIntent().getStringExtra("teacherName");
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle(teacherName)
                .setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener);
        swipeTeacherClassRoom.setOnRefreshListener(mOnRefreshListener);
        teacherClassRoom.setLayoutManager(new LinearLayoutManager(this));
        teacherClassRoom.setHasFixedSize(true);
        teacherClassRoom.setItemAnimator(new DefaultItemAnimator());
        // This listener drives paging. Each time the list hits bottom it loads the next 20 rows.
        teacherClassRoom.addOnScrollListener(mOnScrollListener);
        roomAdapter = new TeacherClassRoomAdapter(this);
        // Row taps go through the adapter's own listener, which passes only the position.
        roomAdapter.setOnClassRoomItemClickListener(onClassRoomClickListener);
        teacherClassRoom.setAdapter(roomAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows with ReqStatus 0 are left out. If the query finds nothing, the adapter is emptied
        // and offset goes back to 0.
        mClassLists = DbUtil.getClassListService().queryBuilder().
                where(ClassListDao.Properties.UserId.eq(teacherid),
                        ClassListDao.Properties.ReqStatus.notEq(0)).orderDesc(ClassListDao.Properties.CreateTime).limit(20).list();
        if (mClassLists != null) {
            roomAdapter.reFresh(mClassLists);
            // One page is now loaded, so the next bottom scroll skips the first 20 rows.
            offset = mClassLists.size() > 0 ? 1 : 0;
        }
    }

    @Override
    public long getTeacherid() {
        return teacherid;
    }

    @Override
    public TeacherClassRoomPresenter initPresenter() {
        return new TeacherClassRoomPresenter(this);
    }

    public List<ClassList> getData() {
        List<ClassList> list = new ArrayList<>();
        for (int i = 0; i < ONE_HUNDRED; i++) {
            ClassList classList = new ClassList();
            classList.setClassDesc(i + "");
            list.add(classList);
        }
        return list;
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        /**
         * 刷新
         */
        @Override
        public void onRefresh() {
            // Posted with zero delay, so the work runs on a later main-loop pass. The spinner is
            // stopped before the query, and the null check covers a view that has already been
            // unbound.
            teacherClassRoom.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (swipeTeacherClassRoom != null) {
                        swipeTeacherClassRoom.setRefreshing(false);
                    }
                    // Same query as onResume. It replaces the list, drops any appended pages and
                    // resets offset to 1.
                    mClassLists = DbUtil.getClassListService().queryBuilder()
                            .where(ClassListDao.Properties.UserId.eq(teacherid),
                                    ClassListDao.Properties.ReqStatus.notEq(0)).orderDesc(ClassListDao.Properties.CreateTime).limit(20).list();
                    if (mClassLists != null) {
                        roomAdapter.reFresh(mClassLists);
                        offset = mClassLists.size() > 0 ? 1 : 0;
                    }
                }
            }, 0);
        }

    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            /**
             * 下一页
             */
            if (!recyclerView.canScrollVertically(1)) {
                // The list can no longer scroll down. onScrolled fires on every scroll step, so
                // this block can run several times in a row at the bottom.
                showProgress();
                handler.postDelayed(runnable, 1000);
                // Skips offset*20 rows. Example: offset 1 reads rows 21 to 40 and becomes 2, and
                // the next bottom hit reads rows 41 to 60. An empty page leaves offset unchanged,
                // so the same query repeats.
                List<ClassList> classLists = DbUtil.getClassListService().queryBuilder()
                        .where(ClassListDao.Properties.UserId.eq(teacherid),
                                ClassListDao.Properties.ReqStatus.notEq(0)).orderDesc(ClassListDao.Properties.CreateTime).offset(offset * 20).limit(20).list();
                if (classLists != null && classLists.size() > 0) {
                    // offset 0 means the first query returned nothing, so rows found here are not
                    // appended.
                    if (offset != 0) {
                        mClassLists.addAll(classLists);
                        // The adapter is refreshed with the whole list, not only the new page.
                        roomAdapter.reFresh(mClassLists);
                        offset++;
                    }
                }
            }
        }
    };

    /**
     * 点击 按钮
     */
    private TeacherClassRoomAdapter.OnClassRoomClickListener onClassRoomClickListener = new TeacherClassRoomAdapter.OnClassRoomClickListener() {
        @Override
        public void onItemClick(final int position) {
            // Ignores positions outside the current list.
            if (position >= 0 && position < mClassLists.size()) {
                // ReqStatus 1 asks for confirmation, 0 only shows a toast, 2 opens the work
                // screen, and other values do nothing.
                if (mClassLists.get(position).getReqStatus() == 1) {
                    //申请加入
                    new AlertSearchDialog(TeacherClassRoomActivity.this)
                            .builder()
                            .setMsg(getResources().getString(R.string.sure_add) + mClassLists.get(position).getClassDesc() + getResources().getString(R.string.what))
                            .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again because refresh may have replaced the list while the
                            // dialog was open.
                            if (position < mClassLists.size()) {
                                // Sends the row's course id to the presenter, which reports back
                                // through onApplySuccess.
                                presenter.applyClassRoom(mClassLists.get(position).getCourseId());
                            }
                        }
                    }).show();
                } else if (mClassLists.get(position).getReqStatus() == 0) {
                    showToast(getResources().getString(R.string.apply_state_no));
                } else if (mClassLists.get(position).getReqStatus() == 2) {
                    //进入，并跳转到做业页面
                    ClassList classList = mClassLists.get(position);
                    String classId = classList.getCourseId();

                    // Reloads the row by course id. unique() yields null when nothing matches, and
                    // the null check covers that case. A Type of 0 is set to 1 and saved before
                    // leaving.
                    ClassList classList1 = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).unique();
                    if (classList1 != null && classList1.getType() == 0) {
                        classList1.setType(1);
                        DbUtil.getClassListService().update(classList1);
                    }

                    Intent intent = new Intent();
                    // WorkActivity gets the course id under "classid" and the entry mode 1 under
                    // "jumpway".
                    intent.putExtra("classid", mClassLists.get(position).getCourseId());
                    //跳转方式
                    intent.putExtra("jumpway", 1);
                    XHActivityUtil.startActivity(TeacherClassRoomActivity.this, WorkActivity.class, intent);
                }
            }
        }
    };

    /**
     * Left Layout OnClickListener
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onApplySuccess() {
        showToast(getResources().getString(R.string.succeed_send_apply));
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    @Override
    protected void setWsState(boolean open) {
        // A connected state hides the icon. A broken state shows it only if the network icon is
        // hidden, so a network fault takes precedence. Nothing changes while netBad is unbound.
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
        // Same precedence rule as setWsState, applied to the box icon.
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
        // Only the network icon stays visible. setWsState and setBoxState will not reshow the
        // others while it is shown.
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
        // Only the network icon is hidden. The other two stay hidden until the next state callback
        // shows them.
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so it cannot run against a destroyed activity.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
