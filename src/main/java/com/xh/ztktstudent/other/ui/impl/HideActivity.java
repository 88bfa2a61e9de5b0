/*
 * Shows the ClassList rows whose IsHide is 1 in a swipeable list and lets the user restore one. On
 * start it reads the first page from the local database through DbUtil, displays it, then asks
 * HidePresenter for data; the IHideView callbacks ignore any passed list and re-query the
 * database, so the database is the single source for what is shown. A row's right-hand button
 * calls setArchive with false, and onArchiveSuccess drops the row at the stored mPosition.
 * Reaching the bottom with a full page asks for older rows, and three toolbar icons reflect
 * network, ws and box state.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.BaseWsActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.widget.HeaderView;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.other.presenter.impl.HidePresenter;
import com.xh.ztktstudent.other.ui.IHideView;
import com.xh.ztktstudent.work.adapter.HideAdapter;
import com.zalnerex.greendao.ClassListDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own IHideView; the presenter comes from initPresenter.
 */
public class HideActivity extends BaseWsActivity<IHideView, HidePresenter> implements IHideView {
    /**
     * Gap in milliseconds passed to DoubleClick.isFastDoubleClick; a swipe-menu click it flags as
     * fast is ignored.
     */
    public static final int FAST_CLICK_TIME_GAP = 1000;
    @Bind(R.id.recyclerHide)
    SwipeMenuRecyclerView recyclerHide;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;

    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;

    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    /**
     * Set in initView and used when the swipe menu builds its button.
     */
    private Context mContext;
    //位置
    private int mPosition;
    //更新的时间
    private long mUpdateTime;
    /**
     * TYPEFORWARD is sent for the initial request and TYPEBACKWARD when scrolling asks for older
     * rows, as getHideData's third argument.
     */
    private final int TYPEFORWARD = 0;
    private final int TYPEBACKWARD = 1;
    private HideAdapter hideAdapter;
    /**
     * Rows per page, and the minimum list size that lets a scroll to the bottom request more.
     */
    public static final int PAGESIZE = 20;
    /**
     * Backs the adapter and is indexed by adapter position in the swipe handler, so it must stay
     * in the same order as the adapter's data.
     */
    private List<ClassList> mClassLists = new ArrayList<>();
    private int mCreateTime = 0;
    /**
     * Pages already shown: onGetSuccess shows offset*PAGESIZE rows and onGetMoreSuccess reads the
     * page at offset*PAGESIZE and then increments it, e.g. offset 1 reads rows 20–39 and becomes
     * 2.
     */
    private int offset = 1;
    private static final String TAG = "Hide";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hide;
    }


    @Override
    public void initView() {
        mContext = this;
        // The back image's click goes to mLeftlayoutOnClickListener, which finishes the activity.
        new HeaderView(this)
                .setTitle("\u9690\u85cf")
                .setLeftImage(R.drawable.iv_back)
                .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener);

        recyclerHide.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerHide.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerHide.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        recyclerHide.addOnScrollListener(mOnScrollListener);// 监听滚动，状态和距离。

        // 为Item创建侧滑菜单。
        recyclerHide.setSwipeMenuCreator(swipeMenuCreator);

        // 指定Item的Menu点击回调。
        recyclerHide.setSwipeMenuItemClickListener(menuItemClickListener);
        hideAdapter = new HideAdapter(this);

        recyclerHide.setAdapter(hideAdapter);
        // The first screen comes from the database alone: up to PAGESIZE hidden rows, newest
        // UpdateTime first.
        mClassLists = DbUtil.getClassListService()
                .queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(1))
                .orderDesc(ClassListDao.Properties.UpdateTime)
                .limit(PAGESIZE)
                .list();
        // mUpdateTime keeps the newest row's update time; refreshData receives it but sends 0 in
        // its place.
        if (mClassLists.size() > 0) {
            mUpdateTime = mClassLists.get(0).getUpdateTime();
            offset = 1;
        }
        // Rows are shown before any request, so the screen is filled even if the request never
        // answers.
        hideAdapter.reFresh(mClassLists);
        //取对象的最早创建时间；
        ClassList classList = DbUtil.getClassListService()
                .queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(1))
                .orderAsc(ClassListDao.Properties.CreateTime)
                .limit(1)
                .unique();
        // Stays 0 when no hidden row exists; otherwise it is the earliest CreateTime among hidden
        // rows, taken with ascending order and limit 1.
        long createTime = 0;
        if (classList != null) {
            createTime = classList.getCreateTime();
        }

        // The list already shown stays as it is until an IHideView callback re-queries the
        // database.
        refreshData(mUpdateTime, createTime, TYPEFORWARD);
    }

    /**
     * Only menuPosition 0, the single button swipeMenuCreator adds, acts; the menu closes before
     * the request is sent.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            if (!DoubleClick.isFastDoubleClick(FAST_CLICK_TIME_GAP)) {
                closeable.smoothCloseMenu();
                // 菜单在Item中的Position：
                if (menuPosition == 0) {
                    // Stored so onArchiveSuccess knows which row to drop; the guard below skips
                    // the request when the adapter reports position -1.
                    mPosition = adapterPosition;
                    if (adapterPosition != -1) {
                        // The row stays in the list until onArchiveSuccess removes it.
                        presenter.setArchive(mClassLists.get(adapterPosition).getCourseId(), false);
                    }
                }
            }
        }
    };

    /**
     * Each row gets one right-hand button, item_height pixels wide and as tall as the row; the
     * left menu stays empty.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem addItem = new SwipeMenuItem(mContext).
                    setBackgroundDrawable(R.drawable.selector_greentwo)
                    .setText("恢复")
                    .setTextSize(24)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            swipeRightMenu.addMenuItem(addItem); // 添加一个按钮到右侧侧菜单。

        }
    };

    //滑动监听；
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) { // Recycler已滑到底了。
            }

        }

        /**
         * @param recyclerView
         * @param newState 滚动状态
         */

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stays -1 when the layout manager matches none of the three types, so the bottom
            // check can only pass for an empty list.
            int lastVisibleItemPosition = -1;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 未滚动
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 当前RecyclerView显示出来的最后一个的item的position
                if (layoutManager instanceof GridLayoutManager) {
                    // GridLayoutManager is tested first because it is a subclass of
                    // LinearLayoutManager; initView installs a LinearLayoutManager, so the next
                    // branch is the one that runs here.
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                    // 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    // Each span reports its own last position, and the largest of them is the last
                    // visible item.
                    lastVisibleItemPosition = findMax(lastPositions);
                }
                // 判断lastVisibleItemPosition是否是当前屏幕可见item中的最后一个
                if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    // More is requested only when the list holds at least PAGESIZE rows.
                    if (mClassLists != null && mClassLists.size() >= PAGESIZE) {
                        // The oldest UpdateTime among all hidden rows; the size check above means
                        // hidden rows exist for this query to find.
                        long  updateTime = DbUtil.getClassListService()
                                .queryBuilder()
                                .where(ClassListDao.Properties.IsHide.eq(1))
                                .orderAsc(ClassListDao.Properties.UpdateTime)
                                .limit(1)
                                .unique().getUpdateTime();

                        // CreateTime of the last row shown, the oldest in the list's order.
                        long  createTime = mClassLists.get(mClassLists.size() - 1).getCreateTime();
                        // Calls the presenter directly rather than through refreshData, so this
                        // updateTime is not replaced by 0.
                        presenter.getHideData(updateTime, createTime, TYPEBACKWARD);
                    }
                }
            }
        }
    };

    /**
     * 取到数组中的最大值
     *
     * @param lastPositions
     * @return
     */

    private int findMax(int[] lastPositions) {
        //请注意这里并没有判断lastPositions长度是否为0
        int max = lastPositions[0];
        // Example: spans report {7, 9, 8}, so max becomes 9.
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /**
     * updateTime is accepted but 0 is sent instead; createTime and offsetCode pass through
     * unchanged.
     */
    private void refreshData(long updateTime, long createTime, int offsetCode) {

        presenter.getHideData(0, createTime, offsetCode);
    }

    @Override
    public HidePresenter initPresenter() {
        return new HidePresenter();
    }

    @Override
    public void onGetSuccess(List<GetClassRoomOutput> getClassRoomOutputs) {
        // Replaces the list with up to offset*PAGESIZE hidden rows, newest CreateTime first, so
        // pages already loaded stay visible, e.g. offset 2 gives 40 rows.
        mClassLists = DbUtil.getClassListService()
                .queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(1))
                .orderDesc(ClassListDao.Properties.CreateTime)
                .limit(offset * PAGESIZE)
                .list();
        hideAdapter.reFresh(mClassLists);
    }

    @Override
    public void onGetMoreSuccess() {
        // Reads the next page after the offset*PAGESIZE rows already shown, in the same CreateTime
        // order as onGetSuccess.
        List<ClassList> classLists = DbUtil.getClassListService()
                .queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(1))
                .orderDesc(ClassListDao.Properties.CreateTime)
                .offset(offset * PAGESIZE)
                .limit(PAGESIZE)
                .list();
        // A non-empty page is appended and offset advances; an empty result shows no_data only
        // once a further page has been loaded, so an empty first attempt stays silent.
        if (classLists != null && classLists.size() > 0 && offset != 0) {
            mClassLists.addAll(classLists);
            hideAdapter.reFresh(mClassLists);
            offset++;
        } else if (offset != 1 && classLists.size() == 0) {
            showToast(getResources().getString(R.string.no_data));
        }

    }


    @Override
    public void onArchiveSuccess() {
        // The size check keeps a stale mPosition from indexing past the list, e.g. after
        // onGetSuccess replaced it with fewer rows.
        if (mClassLists != null && mClassLists.size() > mPosition) {
            mClassLists.remove(mPosition);
            hideAdapter.reFresh(mClassLists);

            showToast(getString(R.string.recover_success));
        }
    }

    @Override
    public void onArchiveError(String msg) {
        // The presenter's message is shown as given.
        showToast(msg);
    }

    @Override
    protected void setWsState(boolean open) {
        // Hides centerBad when open; when closed it is shown only while netBad is not visible, so
        // the network icon takes priority.
        if (centerBad != null) {
            if (open) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // Same rule as setWsState, applied to boxBad.
        if (boxBad != null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Also wired through the view binder's debounced click listener.
     */
    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    /**
     * Shows netBad and hides the other two icons, keeping the priority that setWsState and
     * setBoxState respect.
     */
    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null) {
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null) {
            boxBad.setVisibility(View.GONE);
        }

    }

    /**
     * Only netBad is hidden; centerBad and boxBad reappear only when setWsState or setBoxState is
     * later called with false.
     */
    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    /**
     * Back in the header closes the activity.
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
