/*
 * Fetches the user's personal info through PersonalInfoModel with a single callback, which hides
 * the progress indicator and then gives the view either the user or the failure.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.other.model.IPersonalInfoModel;
import com.xh.ztktstudent.other.model.impl.PersonalInfoModel;
import com.xh.ztktstudent.other.presenter.IPersonalInfoPresenter;
import com.xh.ztktstudent.other.ui.IPersonalInfoView;

/**
 * 个人信息界面的presenter实现类
 */
public class PersonalInfoPresenter extends XhBasePresenter<IPersonalInfoView> implements IPersonalInfoPresenter {
    /**
     * 回调监听接口,获取个人信息成功后回调
     */
    private XHRequestCallBack.HttpCallBack<User> mOnGetPersonalInfoListener
            = new XHRequestCallBack.HttpCallBack<User>() {
        @Override
        public void success(User user) {
            if (mView != null) {
                mView.hideProgress();
                mView.onGetPersonalInfoSuccess(user);
            }
        }

        @Override
        public void failed(int failCode, String msg) {
            if (mView != null) {
                mView.hideProgress();
                // The view receives a null for the third argument and the same message as both the
                // second and the fourth.
                mView.showFailed(failCode, msg,null,msg);
            }
        }

    };


    /**
     * 数据Model层接口,实现针对我的界面中的一些请求
     */
    private IPersonalInfoModel personalInfoModel = new PersonalInfoModel();


    @Override
    public void getPersonalInfo() {
        // The result comes back through mOnGetPersonalInfoListener.
        personalInfoModel.getPersonalInfo(mOnGetPersonalInfoListener);
    }

}
