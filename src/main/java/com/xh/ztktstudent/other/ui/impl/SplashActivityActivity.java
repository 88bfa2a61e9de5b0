/*
 * Runs app start-up: it takes user id, session and school id from the launching intent, reads the
 * platform user from a content provider, resolves micro-service server addresses, and then opens
 * MainActivity. Control runs from initView to initArges, then to a posted startMicroService and on
 * to requestMicroService, whose callback reaches initDatas on both success and failure. initDatas
 * waits 1500 ms and launches MainActivity unless the activity is already finishing. Server
 * addresses are shared through the global AddrTable and through a JSON string cached under
 * "serverList", which is written on success and read back in initDatas. Start-up failures show a
 * dialog or toast and exit the app.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.FileUtil;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.NetWorkManager;
import com.xh.common.util.NetWorkUtils;
import com.xh.common.util.Server;
import com.xh.common.widget.AlertPromptDialog;
import com.xh.common.widget.GetXsList;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.eventbus.ExceptionEvent;
import com.xh.ztktstudent.bean.eventbus.ReportEvent;
import com.xh.ztktstudent.other.presenter.impl.SplashActivityPresenter;
import com.xh.ztktstudent.other.ui.ISplashActivityView;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动界面
 */
public class SplashActivityActivity extends BaseActivity<ISplashActivityView, SplashActivityPresenter> implements ISplashActivityView {

    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String HTTP = "http";
    public static final String SLASH = "/";
    public static final int VERSION_CODE = 36;
    public static final String WS = "ws";

    private static final String TAG = "Splash";
    @Bind(R.id.version)
    TextView version;//版本信息

    /**
     * Both timestamps are filled only in initDatas and stay 0 when no matching user row or class
     * row exists.
     */
    private long mUpdateTime = 0L;
    private long mCreateTime = 0L;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }
    @Override
    public void initView() {

        //读取屏幕和版本信息
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Only logs the screen density and pixel size; nothing else reads these metrics.
        XHLog.d(TAG,String.format("011 density=%f width=%d height=%d",  displayMetrics.density, displayMetrics.widthPixels, displayMetrics.heightPixels));

        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        String vname;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            vname = pi.versionName;
            // If the package lookup throws, the version label keeps its layout text and start-up
            // carries on.
            version.setText(vname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        boolean result = initArges();
        // The micro-service path starts only when initArges accepted the intent extras and
        // isEnforce() returns false; otherwise initArges has already shown its exit dialog or
        // toast.
        if (result && !this.isEnforce()) {
            //初始化
            XHLog.d(TAG,"网络可用，启动微服务");

            // The platform user comes from the content provider, not from the intent, so its user
            // id and environment can differ from the "usid" extra stored by initArges.
            user = CPVDUserData.getUser(this);
            if (user != null) {
                XHSPUtil.put("ztktUserId", user.getUserId());
                RequestUrls.microEnvironment = user.getEnvironment();
                // A zero delay still defers startMicroService to a later message on the current
                // thread's looper, so it runs after initView returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMicroService(user);
                    }
                }, 0);

            } else {
                CommonDialogUtil.showNoNegativeDialog(this, "", "获取平台用户信息为空，请退出重新进入", 0, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(0);
                        System.exit(1);
                    }
                });
            }

        }

    }

    /**
     * Can run more than once, from the request callbacks and from each ReportEvent while TCP is
     * connected, and every run schedules its own delayed launch of MainActivity.
     */
    private void initDatas() {
        //查询用户更新时间和教室班级表最小创建时间
        User queryUser = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq("" + XHSPUtil.getLong("ztktUserId"))).unique();
        if (null != queryUser) {
            mUpdateTime = queryUser.getUpdateTime();
        }
        ClassList mOldestClassList = null;
        try {
            // Takes the single row with the smallest CreateTime, whose create time becomes
            // mCreateTime. If the query throws, the activity finishes, but this method still runs
            // to the end with mOldestClassList null.
            mOldestClassList = DbUtil.getClassListService().queryBuilder().orderAsc(ClassListDao.Properties.CreateTime).limit(1).unique();
        } catch (Exception e) {
            Toast.makeText(SplashActivityActivity.this, "数据库错误，请清除数据再重试！", Toast.LENGTH_LONG).show();
            finish();
        }

        // Reads the JSON list cached by the success branch of requestMicroService; on a failed
        // request it still holds whatever an earlier success saved, and empty means no such
        // success.
        String serverList = CommonUtil.getString(this, "serverList");
        XHLog.e(TAG, "使用servers 缓存进入应用：" + serverList);
        if (!TextUtils.isEmpty(serverList)) {
            XhApplication.getXHApplication().setUseMicroService(true);
            Gson gson = new Gson();

            Server[] servers = gson.fromJson(serverList, Server[].class);
            List<Server> servers1 = Arrays.asList(servers);
            // isHaveBox is only ever set to true here, never cleared; any cached entry with type
            // "SA104002" sets it, and a successful request always writes one such entry.
            for (Server item : servers1) {
                if (item.getsServiceType().equals("SA104002"))
                    CommonRequestUtil.isHaveBox = true;
            }
        }

        //没有历史班级，起始时间为0.否则为最早一个班级的创建时间
        if (mOldestClassList != null) {
            mCreateTime = mOldestClassList.getCreateTime();
        }

        presenter.getInformList();
        //延时启动
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    XHActivityUtil.startActivity(SplashActivityActivity.this, MainActivity.class);
                    SplashActivityActivity.this.finish();
                }
            }
        }, 1500);
    }

    /**
     * 初始化参数
     */
    private boolean initArges() {
        boolean result = false;
        // Start-up requires a "usid" string extra; without it the else branch shows a dialog whose
        // button exits the app and the method returns false.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("usid") != null) {
            Bundle extras = getIntent().getExtras();
            XhApplication.getXHApplication().setUserId(extras.getString("usid"));
            XhApplication.getXHApplication().setSession(extras.getString("ussessionid"));
            // Bundle.getInt returns 0 for a missing key, so an intent without "school_id" stores
            // the school id as "0" both here and in FileUtil.
            XhApplication.getXHApplication().setSchoolId(String.valueOf(extras.getInt("school_id")));
            // 公用库初始化
            FileUtil.mSchoolId = String.valueOf(extras.getInt("school_id"));
            FileUtil.mUserId = extras.getString("usid");
            XhBaseApplication.sSessionId = extras.getString("ussessionid");
            XhBaseApplication.sUserId = extras.getString("usid");
            String userId = extras.getString("usid");
            User u = null;
            try {
                // Only android.database.SQLException is caught; in that case a toast shows its
                // message and the method returns false, so no micro-service start follows.
                u = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(userId)).unique();
            } catch (SQLException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return result;
            }
            // Adds a bare User row holding only the id, so later lookups by IUserId in initDatas
            // and the success callback find a row for this user.
            if (null == u && !TextUtils.isEmpty(userId)) {
                User user2 = new User();
                user2.setIUserId(userId);
                DbUtil.getUserService().insertOrUpdate(user2);
            }
            XHLog.d(TAG, "0038 usrid=" + extras.getString("usid")
                    + " schoolid=" + extras.getInt("school_id"));
            result = true;
        } else {
            // The dialog is kept in a field so the click handler can hide it and onDestroy can
            // close it.
            dialog = new AlertPromptDialog(this).builder().setMsg(getResources().getString(R.string.login_from_platform));
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                    BaseActivity.exitApp();
                }
            }).show();
        }
        return result;
    }

    //从班级容器中拿到创建时间最老的班级
    private long getOldestCreateTime(List<ClassList> mClassRooms) {
        if (mClassRooms == null || mClassRooms.size() == 0){
            return 0;
        }
        long temp;
        temp = mClassRooms.get(mClassRooms.size() - 1).getCreateTime();
        for (int i = 0; i < mClassRooms.size(); i++) {
            if (mClassRooms.get(i).getCourseId() != null) {
                long time = mClassRooms.get(i).getCreateTime();
                if (time < temp) {
                    temp = time;
                }
            }
        }
        XHLog.e(getClass().getSimpleName(), "当前界面最小创建时间 =  " + temp);
        return temp;
    }

    @Override
    public SplashActivityPresenter initPresenter() {
        return new SplashActivityPresenter(this);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    protected void setWsState(boolean connectOk) {
    }

    @Override
    protected void setBoxState(boolean connectOk) {
    }

    private CPVDUser user;

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Closes the prompt dialog before the activity is destroyed, so it does not outlive
            // its window.
            closeDialog(dialog.getDialog());
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDBException(ExceptionEvent event) {
        // Shows the event's message and tip joined by a full-width comma, then exits the whole
        // app.
        showToast(event.getMsg() + "，" + event.getTip());
        exitApp();
    }

    private boolean isSave;
    AlertPromptDialog dialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Once state is saved isSave stays true, since nothing resets it, so every later back
        // press is ignored.
        isSave = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        if (!isSave) {
            super.onBackPressed();
            exitApp();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(ReportEvent event) {
        // A ReportEvent reloads data only while NetWorkManager reports the TCP link as connected;
        // otherwise it is dropped.
        if (NetWorkManager.getInstance().isTcpConnect()) {
            initDatas();
        }
    }

    void startMicroService(CPVDUser user) {
        if (null == user) {
            showToast("微服务用户信息为空");
            // Gives the toast two seconds on screen before the app exits.
            XhApplication.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.exitApp();
                }
            }, 2000);
            return;
        }
        String[] microServerArray = user.getMicroServerArray();
        // A null server array falls back to a one-element array holding the older single
        // micro-service address.
        if (microServerArray == null) {
            microServerArray = new String[]{user.getMicroService()};
            XHLog.d(TAG, "016 微服务地址旧");
        } else {
            XHLog.d(TAG, "016 微服务地址新");
        }
        int environment = user.getEnvironment();
        // Environments 1, 2 and 3 pass the user's server addresses; any other value, for example
        // 0, passes a single empty string instead.
        switch (environment) {
            case 3:
                XHLog.d(TAG, "016 开发环境 schoolid=" + user.getSchoolId());
                requestMicroService(user.getSchoolId(), microServerArray);
                break;
            case 2:
            case 1:
                XHLog.d(TAG, "016 测试环境产品环境 schoolid=" + user.getSchoolId());
                requestMicroService(user.getSchoolId(), microServerArray);
                break;
            default:
                XHLog.d(TAG, "016 其它环境 schoolid=" + user.getSchoolId());
                requestMicroService(user.getSchoolId(), new String[]{""});
                break;
        }

    }

    void requestMicroService(int schoolId, String[] microServiceUrl) {
        XHLog.d(TAG, "016 schoolid=" + schoolId + " url=" + microServiceUrl);

        // The presenter's class server types go to the shared XHMicroServer before the IP list is
        // requested, so the lookups in the success branch can resolve them.
        XHMicroServer.getInstance().setClassServers(presenter.getClassServerTypesBeans()).getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String data) {

                XHLog.d(TAG, "016 微服务获取地址成功");
                XhApplication.getXHApplication().setUseMicroService(true);

                CPVDUser usr = CPVDUserData.getUser(SplashActivityActivity.this);
                String[] msUrlArray = usr.getMicroServerArray();
                // Here an empty array also falls back to the single older address, besides null.
                if (msUrlArray == null || msUrlArray.length < 1) {
                    msUrlArray = new String[]{usr.getMicroService()};
                    XHLog.e(TAG, "016 微服务地址旧");
                } else {
                    XHLog.e(TAG, "016 微服务地址新");
                }
                XHLog.d(TAG, "016 msurl=" + Arrays.asList(msUrlArray));
                GetXsList.setMsUrlArray(msUrlArray);

                BaseMicroServer xhMicroServer = XHMicroServer.getInstance();
                // Three services are resolved to their actual IPs in a fixed order: the classroom
                // service, then "SB103017", then "SA104002".
                List<Server> list = new ArrayList<>();
                list.add(actualIpToServer(RequestUrls.KT_SERVICE_ID, xhMicroServer));//课堂
                list.add(actualIpToServer("SB103017", xhMicroServer));
                list.add(actualIpToServer("SA104002", xhMicroServer));
                AddrTable table = AddrTable.getTable(list);
                XhApplication.setAddrTable(table);
                Gson gson = new Gson();
                // Caches the resolved servers as JSON so that initDatas, on this run or a later
                // start, can restore the micro-service flag and isHaveBox from them.
                CommonUtil.put(SplashActivityActivity.this, "serverList", gson.toJson(list));
                // initDatas is posted through XhApplication.mMainHandler here, while the failure
                // branch calls it inline.
                XhApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDatas();
                    }
                }, 0);
                XHLog.d(TAG,"015 获取学生信息");
                // Stores the user id and school id of the user captured in initView, not of usr
                // read at the start of this callback.
                CommonUtil.put(SplashActivityActivity.this, "usid", user.getUserId());
                CommonUtil.put(SplashActivityActivity.this, "school_id", user.getSchoolId());
                User u5 = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(user.getUserId())).unique();
                if (u5 != null) {
                    long updateTime = u5.getUpdateTime();
                    u5.setUpdateTime(updateTime);
                    DbUtil.getUserService().insertOrUpdate(u5);
                }
                NetWorkUtils.checkBox();
            }

            @Override
            public void failed(int errorNo, String strMsg) {
                XHLog.e(TAG, "getMicroServiceIPList fail:" + errorNo + "," + strMsg);
                // presenter.setCacheAddress runs before initDatas, so start-up goes on with cached
                // addresses instead of stopping.
                presenter.setCacheAddress();
                initDatas();
                // The TimeoutEvent is posted only when no network is available, and then always
                // carries good set to false.
                boolean b = NetWorkUtils.isNetworkAvailable(XhApplication.getXHApplication());
                if (!b) {
                    TimeoutEvent event = new TimeoutEvent();
                    event.setGood(b);
                    event.setSrc("setNetWrokStateus");
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    private Server actualIpToServer(String serverType, BaseMicroServer xhMicroServer) {
        // The returned Server pairs the service type with whatever address XHMicroServer resolves
        // for it, which may be null or empty when the lookup has no result.
        String actualIP = xhMicroServer.getActualIp(serverType);
        XHLog.d(TAG, "serverType:" + serverType + ",actualIp:" + actualIP);
        Server server = new Server();
        server.setsServiceType(serverType);
        server.setsServerIp(actualIP);
        return server;
    }

}
