/*
 * Probes the classroom box's health endpoint when isHaveBox is set, and records the result in
 * XhApplication.isBoxAble. With the flag false it fails at once with errorCode2005 and sends no
 * request. Otherwise the outcome reaches the given CallBack through success or fail.
 */
package com.xh.common.http;

import com.xh.common.base.XhApplication;
import com.xh.common.util.CallBack;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.LogToFile;
import com.xh.networkclient.HttpRequest;
import com.xh.ztktstudent.bean.response.BoxAble;

public class CommonRequestUtil {
    /**
     * Static and mutable; it must be true before checkBox sends any request.
     */
    public static boolean isHaveBox = false;//是否有盒子

    public static void checkBox(CallBack requestCallBack){

        if (isHaveBox) {
            HttpBaseReq.baseHttpRequest(RequestUrls.BOX_SERVICE_ID, HttpRequest.RequestMethod.GET, RequestUrls.boxHealth(), null,
                    new BaseHttpCodeCallback<BoxAble>() {
                        @Override
                        public void success(BoxAble baseRsp) {
                            // A null body is replaced by a fresh BoxAble, so isRedis can be read
                            // and the callback never receives null.
                            if(baseRsp==null){
                                baseRsp = new  BoxAble();
                            }
                            LogToFile.d(RequestUrls.boxHealth(), "盒子是否可用：" + baseRsp.isRedis());
                            XhApplication.isBoxAble = baseRsp.isRedis();
                            requestCallBack.success(baseRsp);
                        }

                        @Override
                        public void convertFailed(int errorCode, String errorStr) {
                            LogToFile.d(RequestUrls.boxHealth(), "failed:" + errorStr + "errorCode" + errorCode);
                            requestCallBack.fail(errorCode, errorStr);
                        }


                    });
        }
        else {
            requestCallBack.fail(ErrorCodeConstants.errorCode2005, "课堂盒子不可用");

        }
    }
}
