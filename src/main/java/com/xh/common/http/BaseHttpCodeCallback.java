/*
 * Turns request failures into a single convertFailed call, preferring a business error from the
 * response when one is present and in range. failed parses getBusinessErrorMsg() as JSON into
 * HttpCodeContent. A code between SERVER_MINE_ERORR_CODE and SERVER_MAX_ERORR_CODE, inclusive,
 * replaces the transport code and message. TO_BOX or TO_IDC also posts a ModeChangeEvent before
 * convertFailed runs. Anything else keeps the original errorCode and errorStr.
 */
package com.xh.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.eventbus.ModeChangeEvent;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.xhcore.common.http.XHRequestCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：业务错误处理基类
 * 继承该类无需处理failed方法
 */
public abstract class BaseHttpCodeCallback<T> extends XHRequestCallBack.HttpCallBack<T> {
    private Gson gson = new Gson();

    public BaseHttpCodeCallback() {
    }


    /**
     * By default the response is ignored; subclasses override this to use the result.
     */
    @Override
    public void success(T baseRsp) {
        return;
    }

    @Override
    public void failed(int errorCode, String errorStr) {
        if (TextUtils.isEmpty(getBusinessErrorMsg())) {
            //不为业务错误
            convertFailed(errorCode, errorStr);
        } else {
            try {
                HttpCodeContent httpCodeContent = gson.fromJson(getBusinessErrorMsg(), HttpCodeContent.class);
                if (httpCodeContent.getCode() >= ErrorCodeConstants.SERVER_MINE_ERORR_CODE && httpCodeContent.getCode() <= ErrorCodeConstants.SERVER_MAX_ERORR_CODE) {
                    //为业务错误码
                    if (httpCodeContent.getCode() == ErrorCodeConstants.TO_BOX){
                        //idc切换到inschool
                        EventBus.getDefault().post(new ModeChangeEvent(true));
                    } else if (httpCodeContent.getCode() == ErrorCodeConstants.TO_IDC){
                        //inschool切换到idc
                        EventBus.getDefault().post(new ModeChangeEvent(false));
                    }
                    convertFailed(httpCodeContent.getCode(), httpCodeContent.getMsg());
                } else {
                    //不为业务错误码
                    convertFailed(errorCode, errorStr);
                }
            } catch (Exception e) {
                // Malformed JSON, or JSON that parses to null so that getCode throws, ends up here
                // and keeps the transport error.
                convertFailed(errorCode, errorStr);
            }

        }
    }

    public abstract void convertFailed(int errorCode, String errorStr);
}
