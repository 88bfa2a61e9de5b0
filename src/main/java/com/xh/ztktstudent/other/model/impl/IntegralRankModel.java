/*
 * Fetches points data with GET requests and passes the results to a SignCallBack. getInteGralRank
 * loads the ranking and getInteGralInfo loads the user's own points. Both send no parameters, pass
 * the parsed bean to success as received, and forward failures with their code and message.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.LogToFile;
import com.xh.common.util.SignCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.response.GetInteGralgRankBean;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.other.model.IIntegralRankModel;

public class IntegralRankModel implements IIntegralRankModel {
    /**
     * 获取积分排行榜
     *
     * @param isMe
     * @param mCallBack
     */
    @Override
    public void getInteGralRank(boolean isMe, final SignCallBack mCallBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.getCreditsRank(), null,
                new BaseHttpCodeCallback<GetInteGralgRankBean>() {
                    @Override
                    public void success(GetInteGralgRankBean getInteGralGRank) {
                        // The bean goes to the caller unchecked, so a null body reaches success as
                        // null.
                        mCallBack.success(getInteGralGRank);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        XHLog.d("rankmodel.class", "failed:    " + errorStr + "errorCode" + errorCode);
                        // Failures here carry a fixed title for display, while getInteGralInfo
                        // passes an empty title.
                        mCallBack.fail("获取积分榜失败", errorCode, errorStr);
                    }
                });
    }

    /**
     * 获取本人积分信息
     *
     * @param mCallBack
     */
    @Override
    public void getInteGralInfo(final SignCallBack mCallBack) {
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.getCreditsMsg(), null,
                new XHRequestCallBack.HttpCallBack<IntegralInfoBean>() {
                    @Override
                    public void success(IntegralInfoBean info) {
                        // The credit value is read only for the log line; a null info logs 0 and
                        // is still passed on.
                        int integral = 0;
                        if (info != null) {
                            integral = info.getCredit();
                        }
                        LogToFile.d(RequestUrls.getCreditsMsg(), "success:" + integral);
                        mCallBack.success(info);
                    }

                    @Override
                    public void failed(int errorCode, String errorStr) {
                        // The caller is notified before the failure is logged.
                        mCallBack.fail("", errorCode, errorStr);
                        LogToFile.d(RequestUrls.getCreditsMsg(), "failed:     " + errorStr + "errorcode          " + errorCode);
                    }
                });
    }
}
