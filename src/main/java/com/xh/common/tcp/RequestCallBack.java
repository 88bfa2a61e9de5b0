package com.xh.common.tcp;

import java.util.Map;

/**
 * TCP 请求回调。success 带回复的 JSON 对象、当前包序号、总包数和原始 JSON 文本。
 */
public interface RequestCallBack {
    void success(Map<String, Object> obj, int currentIndex, int totalPackage, String jsonStr);

    void failed(int code, String msg);
}
