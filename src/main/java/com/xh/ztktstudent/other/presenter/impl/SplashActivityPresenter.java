/*
 * Drives the splash screen's startup work. Classroom requests go through MainModel, and a
 * successful reply starts MainPresenter's PPT download check, while getInformList hands off to a
 * SplashActivityModel. setCacheAddress rebuilds the application's address table from a JSON server
 * list saved under "serverList", but only when no table is set yet. A user-info callback saves the
 * user and school ids and upserts the user row while keeping its locally stored update time.
 */
package com.xh.ztktstudent.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.Server;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.other.model.IMainModel;
import com.xh.ztktstudent.other.model.ISplashActivityModel;
import com.xh.ztktstudent.other.model.impl.MainModel;
import com.xh.ztktstudent.other.model.impl.SplashActivityModel;
import com.xh.ztktstudent.other.presenter.ISplashActivityPresenter;
import com.xh.ztktstudent.other.ui.ISplashActivityView;
import com.zalnerex.greendao.UserDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivityPresenter extends XhBasePresenter<ISplashActivityView>
        implements ISplashActivityPresenter {

    private MainModel mMainModel;
    private static final String TAG = "Splash";
    private Context context;

    public SplashActivityPresenter(Context context) {
        this.mMainModel = new MainModel(context);
        this.context = context;
    }

    @Override
    public void getClassRoom(long updateTime, long createTime,int type) {
        // Results come back to mOnGetClassRoomFinishedListener, whose only non-empty callback is
        // onSuccess, so batch inserts and errors produce no reaction here.
        mMainModel.getClassRoomReq(updateTime, createTime,type, mOnGetClassRoomFinishedListener);
    }

    @Override
    public void getInformList() {
        // mSplashActivityModel is set by its field initializer, which runs before the constructor
        // body, so it is ready here even though it is declared further down.
        mSplashActivityModel.getReworkList();
    }

    private XHRequestCallBack.HttpCallBack<User> mOnGetPersonalInfoListener = new XHRequestCallBack.HttpCallBack<User>() {
        @Override
        public void success(User user) {
            CommonUtil.put(context, "usid", user.getIUserId());
            CommonUtil.put(context, "school_id", user.getISchoolId());

            // Looks up the stored row for this user id only to carry its update time over; a user
            // with no row gets 0.
            User userDB = DbUtil.getUserService().queryBuilder()
                    .where(UserDao.Properties.IUserId.eq(user.getIUserId())).unique();
            long updateTime = 0;
            if (userDB != null) {
                updateTime = userDB.getUpdateTime();
            }
            dbUserInsert(user, updateTime);
        }

        @Override
        public void failed(int errorCode, String msg) {
            if (null == mView)
                return;
            mView.showFailed(errorCode, msg, null, msg);
        }
    };

    /**
     * Replaces whatever update time came with the server's user by the local one before saving.
     * For example, a stored row with 500 keeps 500, and a first-seen user is saved with 0.
     */
    private void dbUserInsert(User user, long lastUserUpdateTime) {
        user.setUpdateTime(lastUserUpdateTime);
        DbUtil.getUserService().insertOrUpdate(user);
    }

    private IMainModel.OnGetClassRoomFinishedListener mOnGetClassRoomFinishedListener = new IMainModel.OnGetClassRoomFinishedListener() {

        @Override
        public void onSuccess(GetClassRoomOutput getClassRoomOutput) {
            MainPresenter.checkPPTDownload();
        }

        @Override
        public void onInsertSuccess(List<GetClassRoomOutput> getClassRoomOutputs) {
        }

        @Override
        public void onError(String title, String errNumber, int error, String errorStr) {
        }
    };

    private ISplashActivityModel mSplashActivityModel = new SplashActivityModel();

    public void setCacheAddress(){
        // Does nothing when a table is already set, so a table loaded elsewhere is never replaced
        // by the cached list.
        if(XhApplication.getAddrTable() == null){
            Gson gson = new Gson();
            String str = CommonUtil.getString(XhApplication.getXHApplication(),"serverList");
            // 如果该地址非空
            if(!TextUtils.isEmpty(str)){
                // Micro-service mode is switched on only when a saved list exists; with no saved
                // list, the flag and the table stay as they were.
                XhApplication.getXHApplication().setUseMicroService(true);
                // Gson parses the saved text as a JSON array of Server objects, and Arrays.asList
                // wraps it as a fixed-size list backed by that array.
                List<Server> serverList = Arrays.asList(gson.fromJson(str, Server[].class));
                AddrTable addrTable = AddrTable.getTable(serverList);
                XhApplication.setAddrTable(addrTable);
            }


        }
    }

    /**
     * Returns a list holding exactly one bean with class id 0, whose server types are added in the
     * order KT_SERVICE_ID, "SB103017", "SA104002".
     */
    public List<ClassServerTypesBean> getClassServerTypesBeans() {
        List<ClassServerTypesBean> classServerTypesBeans = new ArrayList<>();
        ClassServerTypesBean classServerTypesBean = new ClassServerTypesBean();
        List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypeBeans = new ArrayList<>();
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanKt = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanKt.setServerType(RequestUrls.KT_SERVICE_ID);
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanChannel = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanChannel.setServerType("SB103017");
        XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverTypeBeanBox = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
        serverTypeBeanBox.setServerType("SA104002");


        serverTypeBeans.add(serverTypeBeanKt);
        serverTypeBeans.add(serverTypeBeanChannel);

        serverTypeBeans.add(serverTypeBeanBox);

        classServerTypesBean.setServerTypes(serverTypeBeans);

        classServerTypesBean.setClassId(0);
        classServerTypesBeans.add(classServerTypesBean);
        return classServerTypesBeans;
    }
}
