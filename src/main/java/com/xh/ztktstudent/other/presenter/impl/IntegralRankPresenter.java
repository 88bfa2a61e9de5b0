/*
 * Fetches the integral ranking and integral info through IntegralRankModel and hands the results
 * to the attached view. A successful ranking is also serialized to JSON with Gson and stored under
 * the key "rankBean" through CommonUtil.put. Both success and failure of the ranking request end
 * by calling getStuList(null) on the view. Failures are shown with CommonDialogUtil, which needs
 * the view cast to IntegralRankActivity.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.SignCallBack;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.response.GetInteGralgRankBean;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.other.model.IIntegralRankModel;
import com.xh.ztktstudent.other.model.IPersonalInfoModel;
import com.xh.ztktstudent.other.model.impl.IntegralRankModel;
import com.xh.ztktstudent.other.model.impl.PersonalInfoModel;
import com.xh.ztktstudent.other.presenter.IIntegralRankPresenter;
import com.xh.ztktstudent.other.ui.IIntegralRankView;
import com.xh.ztktstudent.other.ui.impl.IntegralRankActivity;

public class IntegralRankPresenter extends XhBasePresenter<IIntegralRankView> implements IIntegralRankPresenter {

    IIntegralRankModel model = new IntegralRankModel();
    IPersonalInfoModel personalInfoModel = new PersonalInfoModel();

    @Override
    public void getIntegralRankList(boolean self) {
        // SignCallBack delivers an untyped Object, so each success branch casts it to the bean the
        // request is expected to return.
        model.getInteGralRank(self, new SignCallBack() {
            @Override
            public void success(Object data) {
                XHLog.d("IntegralRankPresenter","success: "+data);
                // The cache write sits inside the null check, so a reply arriving after the view
                // detaches is neither shown nor cached.
                if (mView != null) {
                    mView.getInteGralRankList((GetInteGralgRankBean)data);

                    //缓存排行榜数据
                    GetInteGralgRankBean rankBean = (GetInteGralgRankBean) data;
                    Gson gson = new Gson();
                    String rankListJson = gson.toJson(rankBean);
                    // Each success overwrites the earlier value under "rankBean"; the stored
                    // string is the whole response bean as JSON, not only its list.
                    CommonUtil.put(XhApplication.getXHApplication(), "rankBean", rankListJson);
                    XHLog.d("getIntegralRankList", "缓存积分成功：" + rankListJson);

                    // Called only after the ranking has been delivered and cached, so the view
                    // receives its follow-up once the data is in place.
                    mView.getStuList(null);
                }



            }

            @Override
            public void fail(String title, int errorCode, String errorStr) {
                XHLog.d("IntegralRankPresenter","fail:       "+errorCode+"code "+" msg "+" "+errorStr);
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((IntegralRankActivity) mView, title, errorCode, errorStr);
                    // Also called with null on failure, so the view gets the same follow-up
                    // whether the request succeeded or not.
                    mView.getStuList(null);
                }

            }
        });
    }

    @Override
    public void getIntegralInfo() {
        // Unlike the ranking request, the info result is neither logged nor cached, and failure
        // triggers no follow-up call.
        model.getInteGralInfo(new SignCallBack() {
            @Override
            public void success(Object data) {
                if (mView != null) {
                    mView.getInteGralInfo((IntegralInfoBean)data);
                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((IntegralRankActivity) mView, title, code, msg);
                }
            }
        });
    }


}
