package com.xh.xhcore.common.config;

/**
 * 应用配置基类, 由应用在 XhBaseApplication.getAppConfig 中实现各项
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {
}
