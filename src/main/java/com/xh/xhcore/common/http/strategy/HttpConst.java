package com.xh.xhcore.common.http.strategy;

/**
 * 网络层常量: 请求策略与本地错误码 (HTTP 状态码以外的失败)
 */
public final class HttpConst {

    /**
     * 应用配置的请求策略; 本库的请求由调用方明确选择的 OkHttp 代理执行
     */
    public enum RequestStrategy {
        STRATEGY_LIB_CURL
    }

    /**
     * 下载完成 (HttpReq.IRequestCallBack.onEvent 的 code)
     */
    public static final int CODE_SUCCESS = 107000000;
    /**
     * 网络不通、超时等 IO 失败
     */
    public static final int CODE_NETWORK_ERROR = 108000001;
    /**
     * 服务器回复无法解析
     */
    public static final int CODE_PARSE_ERROR = 108000002;
    /**
     * 微服务地址表中没有该 serverType 的地址, 或地址无效
     */
    public static final int CODE_NO_SERVER = 108000003;
    /**
     * 本地文件无法读取或写入
     */
    public static final int CODE_FILE_ERROR = 108000004;

    private HttpConst() {
    }
}
