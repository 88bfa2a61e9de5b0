package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * 应用配置: 微服务默认地址、OSS 配置、请求策略与微服务版本
 */
public interface IXHAppConfig {

    /**
     * 微服务接口版本
     */
    enum MicroServerVersion {
        VERSION3
    }

    /**
     * @return serverType -> 默认地址 ("host:port" 或 "http://host:port"), 微服务地址表缺项时使用
     */
    Map<String, String> getMicroServerDefaultMap();

    AliyunOssConfig getAliyunOssConfig();

    HttpConst.RequestStrategy getRequestStrategy();

    MicroServerVersion getMicroServerVersion();
}
