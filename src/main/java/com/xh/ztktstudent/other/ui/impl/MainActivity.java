/*
 * Main screen that lists a student's classrooms from the local greenDAO store and keeps that list
 * current. It shows cached rows at start, asks MainPresenter for server data, and rereads the
 * database in onGetSuccess and onInsert. It opens a central websocket channel and, if the box
 * check allows, a second box channel; both callbacks route pushed messages by type, parse them
 * with Gson and republish them on EventBus, save them through CommonUtil, or update course rows.
 * Reconnection is driven by network events, screen on/off, and WsReConnectEvent. A timer
 * disconnects the channels three minutes after the screen turns off.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xh.common.base.BaseWsActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.AllStrokeEvent;
import com.xh.common.eventbus.CorrectEvent;
import com.xh.common.eventbus.PptSameVisionEvent;
import com.xh.common.eventbus.RedoEvent;
import com.xh.common.eventbus.RefreshEvent;
import com.xh.common.eventbus.WsReConnectEvent;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CallBack;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.LogToFile;
import com.xh.common.util.NetWorkUtils;
import com.xh.common.util.ScreenListener;
import com.xh.common.util.WsUtil;
import com.xh.common.widget.HeaderView;
import com.xh.common.widget.MessageEvent;
import com.xh.common.widget.OnItemClickListener;
import com.xh.common.ws.PptFullScreen;
import com.xh.common.ws.PptSameVision;
import com.xh.common.ws.PptSameVisionOld;
import com.xh.common.ws.PptSameVisionOperate;
import com.xh.common.ws.RedoPush;
import com.xh.common.ws.TranstionPush;
import com.xh.common.ws.WsBaseContent;
import com.xh.logutils.Log;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.eventbus.PushEvent;
import com.xh.ztktstudent.bean.response.BoxAble;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.classroom.FrameShoot;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.presenter.impl.MainPresenter;
import com.xh.ztktstudent.other.ui.IMainView;
import com.xh.ztktstudent.tcbtest.bean.GetClassDetailReqOutput;
import com.xh.ztktstudent.work.adapter.ClassRoomAdapter;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.UserDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseWsActivity<IMainView, MainPresenter> implements IMainView {

    public static final int BACKNUM = 2;
    private static final String TAG = "Main";
    public static final int OPCODE = 31005;
    /**
     * A PushEvent whose op code equals this value makes onShowMessageEvent reload the classroom
     * list; OPCODE holds the same number.
     */
    public static final int INT = 31005;
    @Bind(R.id.recycler_view)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.layout_search)
    LinearLayout layoutSearch;

    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Created when the screen turns off to schedule a delayed disconnect; cancelled and cleared
     * when the screen turns on and in onDestroy.
     */
    private Timer timer;
    private ScreenListener screenListener;
    private Activity mContext;
    /**
     * Page counter for the list; rows shown are multiples of 20. initView sets it to 1 when cached
     * rows exist, onGetSuccess resets it to 1, and onInsert reads (offset + 1) * 20 rows and then
     * increments it.
     */
    private int offset = 0;
    private ClassRoomAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Every position received by the click, swipe and scroll
     * listeners indexes into this list. onGetSuccess replaces the object, while onInsert clears
     * and refills it in place.
     */
    private List<ClassList> mClassLists = new ArrayList<>();
    private List<ClassList> mCreateTimeList = new ArrayList<>();
    /**
     * Cached times reloaded from the database before each refresh: the user's stored update time,
     * and the create time of the class row with the lowest update time.
     */
    private long mUpdateTime = 0;
    private long mCreateTime = 0;
    /**
     * Row picked in the swipe "hide" menu, held until the server confirms in onArchiveSuccess,
     * which removes it and resets this to -1.
     */
    private int mAdapterPosition;
    /**
     * Kept so that the reconnect paths reuse the same message dispatcher. These stay null until
     * connectWS or connectBox runs, and every reconnect handler checks for that.
     */
    private WsUtil.WsCallback wsCallback;
    private WsUtil.WsCallback boxCallback;

    /**
     * TYPEBACKWARD is the load-more mode passed to getClassRoom from the scroll listener; the
     * full-pull refreshes pass 0 instead.
     */
    public final int TYPEFORWARD = 0;
    public final int TYPEBACKWARD = 1;

    private int mBackNum = 0;//记录点击返回键的次数
    private long mFirstTime;//第一次点击返回计时

    /**
     * Activity score from the last getIntegralInfo callback (0 when no info arrived), forwarded as
     * the "integralInfo" extra to WorkActivity and PersonalInfoActivity.
     */
    int integralinfo;
    /**
     * Lets onResume skip its refresh the first time, because initView already triggers one through
     * checkBox.
     */
    boolean firstOnResume = true;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        /**
         * Called when a swipe gesture triggers a refresh.
         */
        @Override
        public void onRefresh() {
            // The work is posted with zero delay on the recycler view, so it runs on the next
            // main-loop pass. The null checks cover views already released by unbinding.
            if (mSwipeMenuRecyclerView != null) {
                mSwipeMenuRecyclerView.postDelayed(new Runnable() {
                    private int mUpdateTime;

                    @Override
                    public void run() {

                        // The spinner is stopped before the request is sent, so it does not stay
                        // visible for the length of the network call.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A full pull, then a reload of the activity score, then any open swipe
                        // menu is closed so that rebuilt rows do not appear half-swiped.
                        pullRefreshData(true);
                        presenter.getIntegralInfo();//获取用户活跃度
                        if (mSwipeMenuRecyclerView != null) {
                            mSwipeMenuRecyclerView.smoothCloseMenu();
                        }
                    }
                }, 0);
            }
        }
    };
    int offset1 = 0;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        // Acts only when scrolling settles. GridLayoutManager is a subclass of
        // LinearLayoutManager, so the first branch catches grids and leaves
        // firstVisibleItemPosition at -1.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int lastVisibleItemPosition = -1;
            int firstVisibleItemPosition = -1;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMax(into);
                }

                // 判断是否滚动到底部，是则加载更多
                if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && firstVisibleItemPosition !=0&&MainActivity.this.mClassLists!=null) {
                    presenter.getClassRoom(getUpdateTime(false),getCreateTime(false) , TYPEBACKWARD);
                }
            }
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Adds one right-side item sized to the item_height dimension. As the only item it has
            // menu position 0, which is what menuItemClickListener checks to start a hide.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // 各种文字和图标属性设置。
            SwipeMenuItem addItem = new SwipeMenuItem(mContext).
                    setBackgroundDrawable(R.drawable.selector_gray).
                    setText(getResources().getString(R.string.hide)).
                    setTextSize(24).
                    setTextColor(Color.WHITE).
                    setWidth(width).
                    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(addItem); // 添加一个按钮到右侧侧菜单。

        }
    };
    private com.xh.common.widget.OnItemClickListener onItemClickListener = new com.xh.common.widget.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Taps within 1000 ms of the previous accepted one are ignored, so a double tap cannot
            // open WorkActivity twice.
            if (DoubleClick.isFastDoubleClick(1000)) {
                return;
            }
            // -1 is the no-position value given when the row is no longer attached to the adapter.
            if (position != -1) {
                ClassList classList = mClassLists.get(position);
                // A row of type 0 is switched to 1 and saved before the screen opens, so the
                // change survives the next reload from the database.
                if (classList.getType() == 0) {
                    classList.setType(1);
                    DbUtil.getClassListService().update(classList);
                    mAdapter.notifyDataSetChanged();
                }

                // WorkActivity receives the course id as "classid", a fixed "jumpway" of 1, the
                // teacher id, and the current activity score.
                Intent i = new Intent();
                i.putExtra("classid", classList.getCourseId());
                i.putExtra("jumpway", 1);
                i.putExtra("teacherId", classList.getUserId());
                i.putExtra("integralInfo", integralinfo);
                XHActivityUtil.startActivity(MainActivity.this, WorkActivity.class, i);
            }
        }

        @Override
        public void tchClassRoom(int position) {
            // A position that has become stale against mClassLists, for example after a refresh,
            // throws an index error; the catch shows a toast asking for a refresh instead of
            // crashing.
            try{
                ClassList classList = mClassLists.get(position);
                Intent intent = new Intent();
                intent.putExtra("teacherId",classList.getUserId());
                intent.putExtra("teacherName",classList.getTchName());
                XHActivityUtil.startActivity(MainActivity.this, TeacherClassRoomActivity.class, intent);
            }catch (IndexOutOfBoundsException e){
                ToastUtil.showLong(MainActivity.this,"列表数据有误，请刷新列表");
            }
        }
    };
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition,
                                int direction) {
            // Uses the same 1000 ms debounce as row taps, so repeated taps on the menu send one
            // archive request.
            if (DoubleClick.isFastDoubleClick(1000)) {
                return;
            }

            // The menu is closed before any check, so it collapses even when the hide is refused.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // 注意：position是Item在RecyclerView中的位置，被侧滑菜单包裹后，这个参数失去了原有意义。
            int position = adapterPosition;
            if (position == -1) {
                return;
            }
            // School courses, those with microCourse true, cannot be hidden; the user only sees a
            // toast.
            boolean mircroCourse = mClassLists.get(position).getMicroCourse();
            if (mircroCourse) {
                ToastUtil.showLong(MainActivity.this, "校内课程无法隐藏");
            } else {
                if (menuPosition == 0) {

                    // The list is left untouched here. The position is kept for onArchiveSuccess,
                    // which removes the row only after the presenter reports success.
                    mAdapterPosition = position;
                    boolean archriveFlag = true;
                    presenter.setArchive(mClassLists.get(position).getCourseId(), archriveFlag);
                }
            }
        }
    };
    /**
     * 搜索
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Opens the search screen from the search bar.
        @Override
        public void onClick(View v) {
            XHActivityUtil.startActivity(MainActivity.this, SearchActivity.class);
        }
    };
    /**
     * 隐藏
     */
    private View.OnClickListener mLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Header left text opens the screen listing hidden courses.
            XHActivityUtil.startActivity(MainActivity.this, HideActivity.class);
        }
    };
    /**
     * 积分排行
     */
    private View.OnClickListener mAction3OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            XHActivityUtil.startActivity(MainActivity.this, IntegralRankActivity.class);
        }
    };
    /**
     * 个人信息
     */
    private View.OnClickListener mAction4OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Profile screen gets the latest activity score through the "integralInfo" extra.
            Intent intent = new Intent();
            intent.putExtra("integralInfo", integralinfo);
            XHActivityUtil.startActivity(MainActivity.this, PersonalInfoActivity.class, intent);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Forced-rework records are checked first, so a pending rework dialog appears before the
        // list is built.
        informList();
        mContext = MainActivity.this;
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle("启明教室")
                .setLiftText("隐藏")
                .setLeftlayoutOnClickListener(mLeftOnClickListener)
                .setAction3(R.drawable.intergral_rank_selector)
                .setAction3OnClickListener(mAction3OnClickListener)
                .setAction4(R.drawable.toolbar_icon_std_info)
                .setAction4OnClickListener(mAction4OnClickListener);//头部部分控件点击监听

        // The cached list is the newest 20 visible rows: IsHide 0 and ReqStatus 2, ordered by
        // update time descending. This matches the first page that onGetSuccess loads.
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        //展示数据库中已有数据
        mClassLists = DbUtil.getClassListService().queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(0), ClassListDao.Properties.ReqStatus.eq(2))
                .orderDesc(ClassListDao.Properties.UpdateTime).limit(20).list();
        ClassList classData = DbUtil.getClassListService().queryBuilder()
                .orderAsc(ClassListDao.Properties.UpdateTime)
                .limit(1)
                .unique();
        // Timestamps are read only when visible rows exist. classData cannot be null here, because
        // the unfiltered query sees at least the rows just read.
        if (mClassLists.size() > 0 ) {
            User maxUpdateTime = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.notEq("")).unique();
            if (maxUpdateTime != null) {
                mUpdateTime = maxUpdateTime.getUpdateTime(); //获取数据表中最大更新时间
            }
            mCreateTime = classData.getCreateTime();
            // offset 1 marks that the first page is already on screen, so a later onInsert loads
            // the second page.
            offset = 1;
        }
        layoutSearch.setOnClickListener(mOnClickListener);

        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // 设置Adapter
        mAdapter = new ClassRoomAdapter(this, mClassLists);
        // The adapter gets the presenter and the row listener before it is attached, so the first
        // bind already has both.
        mAdapter.setPresenter(presenter);
        mAdapter.setOnClassItemClickListener(onItemClickListener);

        mSwipeMenuRecyclerView.setAdapter(mAdapter);
        // Registers this activity with SameVisionActivity; onDestroy clears the registration
        // again.
        SameVisionActivity.setStartActivity(this);
        XHLog.d("connectWS","进入应用进行通道连接");
        LogToFile.d("connectWS","进入应用进行通道连接");
        // The central channel is connected before the box check, whose callback then issues the
        // first list refresh.
        connectWS();
        checkBox();

    }

    //判断是否可以使用盒子功能
    private void checkBox() {
        // The success and failure branches both call refreshData, so the list loads whether or not
        // the box is available. On success the global isBoxAble flag is set first, and the box
        // channel is connected only when the flag is true.
        CommonRequestUtil.checkBox(new CallBack() {
            @Override
            public void success(Object data) {
                XHLog.d(TAG,"获取课堂盒子成功");
                BoxAble boxAble = (BoxAble)data;
                XhApplication.isBoxAble=boxAble.isRedis();
                if(XhApplication.isBoxAble){
                    XHLog.d("connectWSbox","课堂盒子可用，进行盒子连接");
                    connectBox();
                }
                refreshData(mUpdateTime, mCreateTime, 0);
            }

            @Override
            public void fail(int code, String msg) {
                refreshData(mUpdateTime, mCreateTime, 0);
                XHLog.d(TAG,"获取课堂盒子失败");
            }
        });
    }

    //连接通道，获取学生的上下学就在本地库更新
    private void connectWS() {
        // Messages are routed by their msgType string. Payloads are parsed with Gson; a parse
        // failure is logged and that message is dropped. Unknown types and null messages are
        // ignored.
        wsCallback = new WsUtil.WsCallback() {
            @Override
            public void onMessage(WsBaseContent wsBaseContent) {
                if (wsBaseContent != null) {
                    Gson gson = new Gson();
                    // The raw payload is forwarded unparsed in a CorrectEvent together with its
                    // type code.
                    if ("300011".equals(wsBaseContent.getMsgType())) {
                        CorrectEvent correctEvent = new CorrectEvent();
                        correctEvent.setCorrect(wsBaseContent.getPayload());
                        correctEvent.setWsCode(wsBaseContent.getMsgType());
                        EventBus.getDefault().post(correctEvent);
                        XHLog.d("connectWS","收到了老师的推送："+wsBaseContent.getPayload());
                    } else if ("300012".equals(wsBaseContent.getMsgType())) {
                        RedoPush redoPush = null;
                        try {
                            redoPush = gson.fromJson(wsBaseContent.getPayload(), RedoPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","RedoPush解析失败："+e.getMessage());
                        }
                        // The parsed RedoPush is serialized again to JSON for RedoEvent, so
                        // subscribers get JSON produced by Gson rather than the raw payload.
                        if (redoPush != null) {
                            RedoEvent redoEvent = new RedoEvent();
                            redoEvent.setJson(gson.toJson(redoPush));
                            redoEvent.setWsCode(wsBaseContent.getMsgType());
                            EventBus.getDefault().post(redoEvent);
                            XHLog.d("connectWS","收到了重做推送："+wsBaseContent.getPayload());
                        }

                    } else if ("340001".equals(wsBaseContent.getMsgType())) {
                        TranstionPush transtionPush = null;
                        try {
                            transtionPush = gson.fromJson(wsBaseContent.getPayload(), TranstionPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","IN_SCHOOL解析失败："+e.getMessage());
                        }
                        if (transtionPush != null) {
                            String courseId = transtionPush.getCourseId();
                            // Type 340001 sets the course's school flag to true and 340002 sets it
                            // to false, both through setMicro.
                            setMicro(courseId, true);
                        }
                    } else if ("340002".equals(wsBaseContent.getMsgType())) {
                        TranstionPush transtionPush = null;
                        try {
                            transtionPush = gson.fromJson(wsBaseContent.getPayload(), TranstionPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","OUT_SCHOOL解析失败："+e.getMessage());
                        }
                        if (transtionPush != null) {
                            String courseId = transtionPush.getCourseId();
                            setMicro(courseId, false);
                        }
                    } else if ("300021".equals(wsBaseContent.getMsgType())) {
                        //ppt同屏状态，加入跟取消，同屏是否解散
                        PptSameVision pptSameVision = null;
                        try {
                            pptSameVision = gson.fromJson(wsBaseContent.getPayload(), PptSameVision.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","PPT_SAME_VISION解析失败："+e.getMessage());
                        }
                        if (pptSameVision != null) {
                            XHLog.d("connectWS", "015 收到同屏消息，JOIN_SAME_VISION:" + pptSameVision.getSameVision());
                            // 判断是加入还是取消加入

                            if (pptSameVision.getSameVision() == 1) {
                                // sameVision 1 asks the presenter for course information with
                                // false; the box channel makes the same call with true. sameVision
                                // 0 republishes the message and clears the stored class id. Any
                                // other value is ignored.
                                presenter.getCourseInformation(pptSameVision.getCourseId(), false);

                            } else if (pptSameVision.getSameVision() == 0) {
                                EventBus.getDefault().post(pptSameVision);
                                SameVisionActivity.setSameVisionClassId("");
                            }

                        }
                    } else if ("300022".equals(wsBaseContent.getMsgType())) {
                        //PPT同屏页面操作
                        PptSameVisionOperate pptSameVision = null;
                        try {
                            pptSameVision = gson.fromJson(wsBaseContent.getPayload(), PptSameVisionOperate.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","PPT_SAME_VISION解析失败："+e.getMessage());
                        }
                        if (pptSameVision != null) {
                            PptSameVisionEvent pptSameVisionEvent = new PptSameVisionEvent();
                            pptSameVisionEvent.setWsCode(wsBaseContent.getMsgType());
                            pptSameVisionEvent.setPptSameVision(pptSameVision);
                            EventBus.getDefault().post(pptSameVisionEvent);
                            XHLog.d("connectWS","收到了PPT同屏推送："+wsBaseContent.getPayload());
                            // The event JSON is saved under the key courseId + "operate", so only
                            // the latest operation per course is kept and each new message
                            // overwrites the last.
                            CommonUtil.put(MainActivity.this, pptSameVision.getCourseId() + "operate", gson.toJson(pptSameVisionEvent));
                        }

                    } else if ("300023".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏的操作
                        PptSameVisionOld pptSameVisionOld = null;
                        try {
                            pptSameVisionOld = gson.fromJson(wsBaseContent.getPayload(), PptSameVisionOld.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","old同屏相关操作解析失败："+e.getMessage());
                        }
                        if (pptSameVisionOld != null) {
                            EventBus.getDefault().post(pptSameVisionOld);
                            XHLog.d("connectWS","old同屏相关操作推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300024".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏正常笔迹
                        FrameShoot frameShoot = null;
                        try {
                            frameShoot = gson.fromJson(wsBaseContent.getPayload(), FrameShoot.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","old同屏笔迹解析失败："+e.getMessage());
                        }
                        if (frameShoot != null) {
                            EventBus.getDefault().post(frameShoot);
                            XHLog.d("connectWS","old同屏笔迹推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300025".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏笔迹初始化
                        List<SameVisionActivity.ClassPptView> classPptViews = null;
                        try {
                            // A null or empty payload makes Gson return null, and Arrays.asList
                            // then throws a NullPointerException, which is caught and logged.
                            SameVisionActivity.ClassPptView[] classPptView = gson.fromJson(wsBaseContent.getPayload(), SameVisionActivity.ClassPptView[].class);
                            classPptViews = Arrays.asList(classPptView);
                        } catch (Exception e) {
                            XHLog.e("connectWS","全量笔迹解析失败："+e.getMessage());
                            LogToFile.e("connectWS","全量笔迹解析失败："+e.getMessage());
                        }

                        // The whole list is saved under the class id of the first element's
                        // ClassPpt. AllStrokeEvent carries no data of its own, so the list is held
                        // only in the saved entry.
                        if (classPptViews != null && classPptViews.size() > 0 && classPptViews.get(0).getClassPpt() != null) {
                            CommonUtil.put(MainActivity.this, classPptViews.get(0).getClassPpt().getClassId(), gson.toJson(classPptViews));
                            AllStrokeEvent allStrokeEvent = new AllStrokeEvent();
                            EventBus.getDefault().post(allStrokeEvent);
                            XHLog.d("connectWS","全量笔迹推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300026".equals(wsBaseContent.getMsgType())) {
                        //新版PPT全屏操作
                        PptFullScreen pptFullScreen = null;
                        try {
                            pptFullScreen = gson.fromJson(wsBaseContent.getPayload(),PptFullScreen.class);
                        } catch (Exception e) {
                            XHLog.e("connectWS","新版ppt全屏操作解析失败："+e.getMessage());
                        }

                        if(pptFullScreen!=null){
                            EventBus.getDefault().post(pptFullScreen);
                            // The negation of isOpened is saved under the key courseId + "opened",
                            // after the event has been posted.
                            CommonUtil.put(MainActivity.this,pptFullScreen.getCourseId()+"opened",!pptFullScreen.isOpened());
                            XHLog.d("connectWS","新版ppt全屏操作："+wsBaseContent.getPayload());
                        }

                    }
                }

            }
        };
        WsUtil.getInstance().connect(wsCallback);
    }

    //盒子连接
    private void connectBox() {
        // Routes messages the same way as connectWS, differing only in its log tag and in passing
        // true to getCourseInformation for sameVision 1.
        boxCallback = new WsUtil.WsCallback() {
            @Override
            public void onMessage(WsBaseContent wsBaseContent) {
                if (wsBaseContent != null) {
                    Gson gson = new Gson();
                    if ("300011".equals(wsBaseContent.getMsgType())) {
                        CorrectEvent correctEvent = new CorrectEvent();
                        correctEvent.setCorrect(wsBaseContent.getPayload());
                        correctEvent.setWsCode(wsBaseContent.getMsgType());
                        EventBus.getDefault().post(correctEvent);
                        XHLog.d("connectWSbox","收到了老师的推送："+wsBaseContent.getPayload());
                    } else if ("300012".equals(wsBaseContent.getMsgType())) {
                        RedoPush redoPush = null;
                        try {
                            redoPush = gson.fromJson(wsBaseContent.getPayload(), RedoPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","RedoPush解析失败："+e.getMessage());
                        }
                        if (redoPush != null) {
                            RedoEvent redoEvent = new RedoEvent();
                            redoEvent.setJson(gson.toJson(redoPush));
                            redoEvent.setWsCode(wsBaseContent.getMsgType());
                            EventBus.getDefault().post(redoEvent);
                            XHLog.d("connectWSbox","收到了重做推送："+wsBaseContent.getPayload());
                        }

                    } else if ("340001".equals(wsBaseContent.getMsgType())) {
                        TranstionPush transtionPush = null;
                        try {
                            transtionPush = gson.fromJson(wsBaseContent.getPayload(), TranstionPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","IN_SCHOOL解析失败："+e.getMessage());
                        }
                        if (transtionPush != null) {
                            String courseId = transtionPush.getCourseId();
                            setMicro(courseId, true);
                        }
                    } else if ("340002".equals(wsBaseContent.getMsgType())) {
                        TranstionPush transtionPush = null;
                        try {
                            transtionPush = gson.fromJson(wsBaseContent.getPayload(), TranstionPush.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","OUT_SCHOOL解析失败："+e.getMessage());
                        }
                        if (transtionPush != null) {
                            String courseId = transtionPush.getCourseId();
                            setMicro(courseId, false);
                        }
                    } else if ("300021".equals(wsBaseContent.getMsgType())) {
                        //ppt同屏状态，加入跟取消，同屏是否解散
                        PptSameVision pptSameVision = null;
                        try {
                            pptSameVision = gson.fromJson(wsBaseContent.getPayload(), PptSameVision.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","PPT_SAME_VISION解析失败："+e.getMessage());
                        }
                        if (pptSameVision != null) {
                            XHLog.d("connectWSbox", "015 收到同屏消息，JOIN_SAME_VISION:" + pptSameVision.getSameVision());
                            // 判断是加入还是取消加入

                            if (pptSameVision.getSameVision() == 1) {
                                presenter.getCourseInformation(pptSameVision.getCourseId(), true);

                            } else if (pptSameVision.getSameVision() == 0) {
                                EventBus.getDefault().post(pptSameVision);
                                SameVisionActivity.setSameVisionClassId("");
                            }

                        }
                    } else if ("300022".equals(wsBaseContent.getMsgType())) {
                        //PPT同屏页面操作
                        PptSameVisionOperate pptSameVision = null;
                        try {
                            pptSameVision = gson.fromJson(wsBaseContent.getPayload(), PptSameVisionOperate.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","PPT_SAME_VISION解析失败："+e.getMessage());
                        }
                        if (pptSameVision != null) {
                            PptSameVisionEvent pptSameVisionEvent = new PptSameVisionEvent();
                            pptSameVisionEvent.setWsCode(wsBaseContent.getMsgType());
                            pptSameVisionEvent.setPptSameVision(pptSameVision);
                            EventBus.getDefault().post(pptSameVisionEvent);
                            XHLog.d("connectWSbox","收到了PPT同屏推送："+wsBaseContent.getPayload());
                            CommonUtil.put(MainActivity.this, pptSameVision.getCourseId() + "operate", gson.toJson(pptSameVisionEvent));
                        }

                    } else if ("300023".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏的操作
                        PptSameVisionOld pptSameVisionOld = null;
                        try {
                            pptSameVisionOld = gson.fromJson(wsBaseContent.getPayload(), PptSameVisionOld.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","old同屏相关操作解析失败："+e.getMessage());
                        }
                        if (pptSameVisionOld != null) {
                            EventBus.getDefault().post(pptSameVisionOld);
                            XHLog.d("connectWSbox","old同屏相关操作推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300024".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏正常笔迹
                        FrameShoot frameShoot = null;
                        try {
                            frameShoot = gson.fromJson(wsBaseContent.getPayload(), FrameShoot.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","old同屏笔迹解析失败："+e.getMessage());
                        }
                        if (frameShoot != null) {
                            EventBus.getDefault().post(frameShoot);
                            XHLog.d("connectWSbox","old同屏笔迹推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300025".equals(wsBaseContent.getMsgType())) {
                        //老版多端同屏笔迹初始化
                        List<SameVisionActivity.ClassPptView> classPptViews = null;
                        try {
                            SameVisionActivity.ClassPptView[] classPptView = gson.fromJson(wsBaseContent.getPayload(), SameVisionActivity.ClassPptView[].class);
                            classPptViews = Arrays.asList(classPptView);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","全量笔迹解析失败："+e.getMessage());
                            LogToFile.e("connectWSbox","全量笔迹解析失败："+e.getMessage());
                        }

                        if (classPptViews != null && classPptViews.size() > 0 && classPptViews.get(0).getClassPpt() != null) {
                            CommonUtil.put(MainActivity.this, classPptViews.get(0).getClassPpt().getClassId(), gson.toJson(classPptViews));
                            AllStrokeEvent allStrokeEvent = new AllStrokeEvent();
                            EventBus.getDefault().post(allStrokeEvent);
                            XHLog.d("connectWSbox","全量笔迹推送："+wsBaseContent.getPayload());
                        }
                    } else if ("300026".equals(wsBaseContent.getMsgType())) {
                        //新版PPT全屏操作
                        PptFullScreen pptFullScreen = null;
                        try {
                            pptFullScreen = gson.fromJson(wsBaseContent.getPayload(),PptFullScreen.class);
                        } catch (Exception e) {
                            XHLog.e("connectWSbox","新版ppt全屏操作解析失败："+e.getMessage());
                        }

                        if(pptFullScreen!=null){
                            EventBus.getDefault().post(pptFullScreen);
                            CommonUtil.put(MainActivity.this,pptFullScreen.getCourseId()+"opened",!pptFullScreen.isOpened());
                            XHLog.d("connectWSbox","新版ppt全屏操作："+wsBaseContent.getPayload());
                        }

                    }
                }

            }
        };
        // The box callback is registered only through connectBox, which checkBox calls once
        // isBoxAble is true.
        WsUtil.getInstance().connectBox(boxCallback);
    }


    //将更新的classlist数据设置为校内课程
    private void setMicro(String courseId, boolean isInschool) {
        // The course is looked up by id. If no row matches, nothing is updated or posted.
        // Otherwise the school flag is saved and a RefreshEvent carrying the course id is posted.
        ClassList unique = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(courseId)).unique();
        if (unique != null) {
            unique.setMicroCourse(isInschool);
            DbUtil.getClassListService().update(unique);
            XHLog.d("connectWS","设置为校内课堂："+isInschool);
            RefreshEvent event = new RefreshEvent();
            event.setCourseId(courseId);
            EventBus.getDefault().post(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChange(TimeoutEvent event) {
        // Only a change to a good network acts. Each channel reconnects 500 ms later on the main
        // handler, and only if its callback and client object already exist. The box channel also
        // requires isBoxAble.
        if (event.isGood()) {
            if (wsCallback != null && WsUtil.getCenterClient() != null) {
                XhApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XHLog.e("connectWS","网络状态变为可用，重新尝试建立中心通道连接");
                        LogToFile.e("connectWS","网络状态变为可用，重新尝试建立中心通道连接");
                        WsUtil.getInstance().connect(wsCallback);
                    }
                },500);
            }
            if (XhApplication.isBoxAble&&boxCallback != null && WsUtil.getBoxClient() != null) {
                XhApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XHLog.e("connectWSbox","网络状态变为可用，重新尝试建立盒子通道连接");
                        LogToFile.e("connectWSbox","网络状态变为可用，重新尝试建立盒子通道连接");
                        WsUtil.getInstance().connectBox(boxCallback);
                    }
                },500);
            }

            // If box availability has not been checked yet, the check is run again now that the
            // network is back.
            if(!XhApplication.isBoxChecked){
                NetWorkUtils.checkBox();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Download dialogs are closed, the SameVisionActivity registration is cleared, the
        // channels are disconnected, the screen listener is unregistered and the pending timer is
        // cancelled, all before super.onDestroy.
        if (mAdapter != null) {
            mAdapter.closeDownLoadDialog();
        }
        SameVisionActivity.setStartActivity(null);//清空
        WsUtil.getInstance().disConnect();
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        // Every resume after the first does a full refresh; the first one is skipped because
        // checkBox already starts a refresh.
        if(!firstOnResume){
            pullRefreshData(false);
        }

        firstOnResume = false;
        super.onResume();
    }

    /**
     * 获取当前数据库中存取的界面数据的最小创建时间戳
     */
    private long getOldestCreateTime(List<ClassList> mClassRooms) {
        // Returns the smallest create time among rows that have a course id, starting from the
        // last row's time. Example: times [50, 30, 40] start at 40 and end at 30. A null or empty
        // list gives 0.
        long tempTime = 0;
        if (mClassRooms == null || mClassRooms.size() == 0) return tempTime;
        tempTime = mClassRooms.get(mClassRooms.size() - 1).getCreateTime();//初始化累加时间
        for (int i = 0; i < mClassRooms.size(); i++) {
            if (mClassRooms.get(i).getCourseId() != null) {
                long createTime = mClassRooms.get(i).getCreateTime();
                if (createTime < tempTime) {
                    tempTime = createTime;
                }
            }
        }
        Log.e(getClass().getSimpleName(), "当前界面最小创建时间 =  " + tempTime);
        return tempTime;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any open swipe menu is closed when the screen leaves the foreground.
        mSwipeMenuRecyclerView.smoothCloseMenu();
    }

    private void informList() {
        // Walks the forced-rework records, skipping those whose course is not in the class table.
        // A record with an empty class id is deleted. The first record whose question has both
        // sight and answer status true, and isChecked 0, opens the rework dialog, and the loop
        // stops so only one dialog shows.
        if (DbUtil.getForceReworkListFunction().count() > 0) {
            List<ForceReworkList> list = DbUtil.getForceReworkListFunction()
                    .queryBuilder()
                    .list();
            for (ForceReworkList forceReworkList : list) {
                ClassList clazz = DbUtil.getClassListService().queryBuilder()
                        .where(ClassListDao.Properties.CourseId.eq(forceReworkList.getClassId()))
                        .unique();
                if (clazz != null) {
                    Question unique = DbUtil.getClassReviewService().queryBuilder()
                            .where(QuestionDao.Properties.QuestionId.eq(forceReworkList.getQuestId()))
                            .unique();
                    if (TextUtils.isEmpty(forceReworkList.getClassId())) {
                        DbUtil.getForceReworkListFunction().delete(forceReworkList);
                        continue;
                    }
                    if (unique != null) {
                        if (unique.getSightStatus() == true) {
                            if (unique.getAnswerStatus() == true && forceReworkList.getIsChecked() == 0) {
                                showReworkDialog(forceReworkList);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity score is reloaded each time the screen becomes visible, not only at
        // creation.
        presenter.getIntegralInfo();//获取用户活跃度
    }

    /**
     * 下拉刷新数据
     */
    private void pullRefreshData(boolean initFlag) {
        // Refreshes the update time from the user record and the create time from the row with the
        // lowest update time, then requests a full pull. The create time is kept as before when
        // the table is empty.
        ClassList classData = DbUtil.getClassListService().queryBuilder()
                .orderAsc(ClassListDao.Properties.UpdateTime)
                .limit(1)
                .unique();
        User maxUpdateTime = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.notEq("")).unique();
        if (maxUpdateTime != null) {
            mUpdateTime = maxUpdateTime.getUpdateTime(); //获取数据表中最大更新时间
        }
        if(classData!=null){
            mCreateTime = classData.getCreateTime();
        }

        refreshData(mUpdateTime, mCreateTime, 0);
        XHLog.d("refreshData","pullRefreshData");
    }

    //获取校内课堂或者校外课堂最早的创建时间
    public long getCreateTime(boolean isMicro) {
        // Create time of the last list row whose school flag equals isMicro; 0 when the list is
        // empty or no row matches.
        long time = 0;
        if (mClassLists.size() > 0) {
            ClassList classList = getLastClassList(mClassLists.size(),isMicro);
            if (classList != null) {
                time = classList.getCreateTime();
            }
        }
        return time;
    }

    /**
     * Walks backward from index size - 1 until a row's school flag matches isMicro, returning null
     * when none does. Example: flags [false, true, true] with isMicro false check index 2, then 1,
     * then 0 and return the first row. The recursion depth can reach the list size.
     */
    private ClassList getLastClassList(int size ,boolean isMicro) {
        ClassList list = null;
        if (size > 0) {
            list = mClassLists.get(size - 1);
            if (list.getMicroCourse() != isMicro) {
               list = getLastClassList(size - 1,isMicro);
            }else {
                return list;
            }
        }
        return list;
    }


    //获取校内课堂或者校外课堂最早的更新时间
    public long getUpdateTime(boolean isMicro) {
        // Update time of the last list row whose school flag equals isMicro; 0 when the list is
        // empty or no row matches.
        long updateTime = 0;

        if (mClassLists.size() > 0) {
            ClassList classList = getLastClassList(mClassLists.size(),isMicro);
            if (classList != null) {
                updateTime = classList.getUpdateTime();
            }
        }
        return updateTime;
    }

    //数组中最大值处理
    private int findMax(int[] into) {
        // Reads into[0] first, so it needs at least one element; the span count sets the array
        // size.
        int max = into[0];
        for (int value : into) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 获取当前数据库中存取的界面数据的最小更新时间戳
     */
    private long getOldestUpdateTime(List<ClassList> mClassRooms) {
        // Same scan as getOldestCreateTime but over update times: start at the last row, keep the
        // minimum among rows with a course id, and return 0 for a null or empty list.
        long tempTime = 0;
        if (mClassRooms == null || mClassRooms.size() == 0) return tempTime;
        tempTime = mClassRooms.get(mClassRooms.size() - 1).getUpdateTime();//初始化累加时间
        for (int i = 0; i < mClassRooms.size(); i++) {
            if (mClassRooms.get(i).getCourseId() != null) {
                long updateTime = mClassRooms.get(i).getUpdateTime();
                if (updateTime < tempTime) {
                    tempTime = updateTime;
                }
            }
        }
        Log.e(getClass().getSimpleName(), "当前界面最小更新时间 =  " + tempTime);
        return tempTime;
    }

    /**
     * 刷新数据
     *
     * @param pullToRefresh 0全量拉取， 1加载更多
     */
    private void refreshData(long updateTime, long createTime, int pullToRefresh) {
        // The presenter receives zero for both time arguments plus the mode, so the request
        // depends only on pullToRefresh.
        presenter.getClassRoom(0,0,pullToRefresh);
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onGetSuccess() {
        // Resets to the first page: offset 1 and the newest 20 visible rows. A new list object is
        // handed to the adapter, so mClassLists is replaced rather than edited.
        offset = 1;
        mClassLists = DbUtil.getClassListService().queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(0), ClassListDao.Properties.ReqStatus.eq(2))
                .orderDesc(ClassListDao.Properties.UpdateTime).limit((offset) * 20).list();//首次获取20条数据
        XHLog.d("Main", "获取" + (offset) * 20 + "条数据");
        mAdapter.refresh(mClassLists);

    }

    @Override
    public void onGetError(String msg) {
        showToast(msg);
    }

    @Override
    public void onArchiveSuccess() {
        // The bounds check protects against the list changing between the swipe and the reply.
        // Resetting to -1 means a repeated success callback removes nothing more.
        if (mAdapterPosition >= 0 && mAdapterPosition < mClassLists.size()) {
            mClassLists.remove(mAdapterPosition);//通知Adapter删除数据
            mAdapterPosition = -1;
        }
        mAdapter.refresh(mClassLists);
        showToast(getString(R.string.hide_success));
    }

    void printClass(List<ClassList> classLists) {
        // Logs each class description in brackets, one per line, for debugging list contents.
        if (classLists != null) {
            StringBuilder b = new StringBuilder();
            for (ClassList classList : classLists) {
                b.append("[").append(classList.getClassDesc()).append("]\n");
            }
            XHLog.d("Main", "025 " + b.toString());
        }
    }

    @Override
    public void onInsert(List<GetClassRoomOutput> getClassRoomOutputs) {

        // One page more than the current count is read. Example: offset 1 reads 40 rows; if any
        // are found, offset becomes 2 and the adapter shows those 40.
        List<ClassList> list = DbUtil.getClassListService().queryBuilder()
                .where(ClassListDao.Properties.IsHide.eq(0), ClassListDao.Properties.ReqStatus.eq(2))
                .orderDesc(ClassListDao.Properties.UpdateTime).limit((offset + 1) * 20).list();

        XHLog.d("Main", "025 offset=" + offset * 20 + " size=" + list.size());
        printClass(list);
        // When the server batch has no non-deleted class, a no-data toast is shown and the
        // displayed list is left unchanged.
        if (!isInsertSuc(getClassRoomOutputs)) {
            showToast(getResources().getString(R.string.no_data));
            XHLog.d("Main", "onInsert 没有非删除数据");

        } else {
            if (list != null && list.size() > 0 && offset != 0) {
                offset++;
                mClassLists.clear();
                mClassLists.addAll(list);
                mAdapter.refresh(mClassLists);
            } else {
                // When the query is empty or offset is 0, a toast appears only when the query
                // found nothing and offset is not 1.
                if (offset != 1) {//第一次拉取默认界面已经有20条数据，不用提示
                    if (list.size() == 0) {
                        showToast(getResources().getString(R.string.no_data));
                    }
                }
            }
        }

    }

    //判断是否有插入数据库
    private boolean isInsertSuc(List<GetClassRoomOutput> getClassRoomOutputs) {
        // True as soon as any class in any output has delFlag false; a null or empty list, or one
        // holding only deleted classes, gives false. The break leaves only the inner loop, but the
        // result is already fixed once set.
        if (getClassRoomOutputs == null || getClassRoomOutputs.size() == 0) {
            return false;
        }
        boolean isSuc = false;
        for (GetClassRoomOutput getClassRoomOutput : getClassRoomOutputs) {
            List<ClassList> classLists = getClassRoomOutput.getClassList();
            if (classLists != null && classLists.size() > 0) {
                for (ClassList classList : classLists) {
                    if (classList.getDelFlag() == false) {
                        isSuc = true;
                        break;
                    }
                }
            }
        }
        return isSuc;
    }

    @Override
    public void testDownLoad(GetClassDetailReqOutput getClassDetailReqOutput) {
        getClassDetailReqOutput.getClassId();
        List<GetClassDetailReqOutput.QuestListBean> questList = getClassDetailReqOutput.getQuestList();
        for (GetClassDetailReqOutput.QuestListBean questListBean : questList) {
            String questDetail = questListBean.getQuestDetail();
            questListBean.getQuestType();
            questListBean.getQuestId();
            if (!TextUtils.isEmpty(questDetail)) {
            }
        }
    }

    //PPT下载成功,刷新界面即可
    @Override
    public void downloadPPTSuccess(String classId, String id) {
        // The adapter updates the row first. If SameVisionActivity has not started and is waiting
        // for this class id, it is told the PPT is now downloaded.
        mAdapter.downloadPPTSuccess(classId,id);
        if (!SameVisionActivity.isStarted()) {
            boolean isDownLoaded = TextUtils.equals(SameVisionActivity.getSameVisionClassId(), classId);
            if (isDownLoaded) {
                SameVisionActivity.setPptDownLoaded(isDownLoaded);
            }
        }
    }

    @Override
    public void downloadPPTFail(String classId,int code, String msg) {
        // Download failures and progress updates are passed straight to the adapter, keyed by
        // class id.
        mAdapter.downloadPPTFail(classId,code,msg);
    }

    @Override
    public void updateProgress(String classId,double percent, double totalCount) {
        mAdapter.updateProgress(classId,percent,totalCount);
    }

    @Override
    public void getIntegralInfo(IntegralInfoBean info) {
        // A missing info object shows 0. A fresh HeaderView is built to set the action-5 text to
        // the score.
        integralinfo = info == null ? 0 : info.getCredit();
        new HeaderView(this).setAction5("" + integralinfo);

    }

    @Override
    public void refreshListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPPTDownloadSuccess() {

        // Subscriber that redraws every row of the list when called.
        refreshListView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PushEvent messageEvent) {
        // Only the op code equal to INT starts a reload: the times are reread from the database,
        // then a full pull is requested.
        int opCode = messageEvent.getOpCode();
        XHLog.d("PushopCode", "更新课程:" + opCode);

        if (opCode == INT) {
            //高优 更新课程
            ClassList createTime = DbUtil.getClassListService().queryBuilder()
                    .orderAsc(ClassListDao.Properties.UpdateTime)
                    .limit(1)
                    .unique();
            User maxUpdateTime = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.notEq("")).unique();
            if (maxUpdateTime != null) {
                mUpdateTime = maxUpdateTime.getUpdateTime(); //获取数据表中最大更新时间
            }
            if(createTime!=null){
                mCreateTime = createTime.getCreateTime();
            }
            refreshData(mUpdateTime, mCreateTime, 0);
            XHLog.d("refreshData","onShowMessageEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        XHLog.d("Main", "0034 messageEvent=" + messageEvent.getMessage());
        // "Success" refreshes the cached times and then rechecks forced reworks; "push" only
        // rechecks. Any other message is ignored.
        if ("Success".equals(messageEvent.getMessage())) {
            ClassList createTime = DbUtil.getClassListService().queryBuilder()
                    .orderAsc(ClassListDao.Properties.UpdateTime)
                    .limit(1)
                    .unique();
            User maxUpdateTime = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.notEq("")).unique();
            if (maxUpdateTime != null) {
                mUpdateTime = maxUpdateTime.getUpdateTime(); //获取数据表中最大更新时间
            }
            if(createTime!=null){
                mCreateTime = createTime.getCreateTime();
            }
            informList();
        } else if ("push".equals(messageEvent.getMessage())) {
            informList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReConnectEvent(WsReConnectEvent reConnectEvent) {
        if (reConnectEvent != null) {
            // Type 1 reconnects the central channel and any other type reconnects the box channel,
            // each only if its callback was created.
            if(reConnectEvent.getType()==1){
                if (wsCallback != null) {
                    WsUtil.getInstance().connect(wsCallback);
                }
            }else{
                if (boxCallback != null) {
                    WsUtil.getInstance().connectBox(boxCallback);
                }
            }

        }
    }

    /**
     * 双击退出
     */
    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are both consumed here and routed to the double-press exit, so neither
        // reaches the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK || keyCode == android.view.KeyEvent.KEYCODE_HOME) {
            doublePressedClickExist();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doublePressedClickExist() {
        // Counts presses within 1000 ms of the last one. Example: a press at t=0 resets the count
        // to 1 and shows the toast; a press at t=600 makes it 2 and exits; a press at t=1700
        // resets it to 1 again.
        long mIntervalTime=1000;
        mBackNum++;
        if ((Math.abs(System.currentTimeMillis() - mFirstTime)) > mIntervalTime) {
            //与上次按下返回键的间隔大于mIntervalTime时重新计数
            mBackNum = 1;
        }
        mFirstTime = System.currentTimeMillis();
        if (mBackNum == 1) {
            showToast(getResources().getString(R.string.return_check_close));
        } else if (mBackNum == 2) {
            exitApp();
        }
    }

    @Override
    public void showNetToast() {
        // The network-bad icon takes precedence: showing it hides the channel icons, and
        // setWsState and setBoxState do not show them while it is visible.
        super.showNetToast();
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
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        // Tapping the network-bad icon opens the dialog through the debounced click set up in the
        // binder.
        showNetBadDialog();
    }

    //监听屏幕开关
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen listener is registered on every creation and unregistered in onDestroy.
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                XHLog.e("Main", "开屏");
                // Screen on cancels any pending disconnect, then reconnects each channel whose
                // client exists but is closed. The box channel is reconnected only when isBoxAble
                // is true.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                if (wsCallback != null && WsUtil.getCenterClient() != null) {
                    if (!WsUtil.getCenterClient().isOpen()) {
                        XHLog.e("Main", "中心通道不可用，重新尝试建立连接");
                        WsUtil.getInstance().connect(wsCallback);
                    }
                }

                if (XhApplication.isBoxAble) {
                    if (boxCallback != null && WsUtil.getBoxClient() != null) {
                        if (!WsUtil.getBoxClient().isOpen()) {
                            XHLog.e("Main", "盒子通道不可用，重新尝试建立连接");
                            WsUtil.getInstance().connectBox(boxCallback);
                        }

                    }
                }

            }

            @Override
            public void onScreenOff() {
                XHLog.e("Main", "锁屏");
                // Screen off schedules disConnect after 180000 ms, that is three minutes, reusing
                // the existing timer if there is one. Turning the screen on before then cancels
                // it.
                if (timer == null) {
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        WsUtil.getInstance().disConnect();
                    }
                }, 180000);
            }

            @Override
            public void onUserPresent() {
                XHLog.e("Main", "解锁");

            }

        });
    }

    @Override
    protected void setWsState(boolean isOpen) {
        // A closed central channel shows its icon only while the network-bad icon is hidden; an
        // open channel always hides it.
        if (centerBad != null) {
            if (isOpen) {
                centerBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    centerBad.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    @Override
    protected void setBoxState(boolean isOpen) {
        // Same rule as the central channel: a closed box channel shows its icon only while the
        // network-bad icon is hidden.
        if (boxBad != null) {
            if (isOpen) {
                boxBad.setVisibility(View.GONE);
            } else {
                if (netBad != null && netBad.getVisibility() != View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
