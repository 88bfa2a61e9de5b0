package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;

import com.xh.xhcore.common.config.IXHAppConfig;

/**
 * 公共库 Application 基类: 保存全局 Context 与应用配置 (getAppConfig), 提供请求头用的用户信息
 */
public abstract class XhBaseApplication extends Application {

    /**
     * 全局 Context, onCreate 之后可用
     */
    public static Context mContext;
    /**
     * 应用包名, onCreate 之后可用
     */
    public static String sPackageName;
    /**
     * 平台会话 id 与用户 id, 由启动页从启动参数写入
     */
    public static String sSessionId;
    public static String sUserId;

    private static XhBaseApplication sInstance;
    private static IXHAppConfig sAppConfig;
    /**
     * 为 true 时请求地址取自微服务地址表, 否则取应用配置的默认地址
     */
    private boolean mUseMicroService;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        sPackageName = getPackageName();
        sInstance = this;
        sAppConfig = getAppConfig();
        initRootUrlMap();
    }

    public static XhBaseApplication getBaseApplication() {
        return sInstance;
    }

    /**
     * @return 当前用户 id (getM), onCreate 之前为 null
     */
    public static String getXHUserId() {
        return sInstance == null ? null : sInstance.getM();
    }

    public static IXHAppConfig getXHAppConfig() {
        return sAppConfig;
    }

    /**
     * @return 当前用户 id
     */
    public abstract String getM();

    /**
     * @return 当前会话 id
     */
    public abstract String getS();

    /**
     * @return 客户端类型
     */
    public abstract String getC();

    public abstract void initRootUrlMap();

    protected abstract IXHAppConfig getAppConfig();

    public boolean isUseMicroService() {
        return mUseMicroService;
    }

    public void setUseMicroService(boolean useMicroService) {
        this.mUseMicroService = useMicroService;
    }
}
