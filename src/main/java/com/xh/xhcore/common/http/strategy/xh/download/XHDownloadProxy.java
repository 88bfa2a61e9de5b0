/*
 * Static factory that returns a new XHDownloadOkHttpProxy on each call and is never instantiated
 * itself.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

/**
 * 下载代理的创建入口
 */
public final class XHDownloadProxy {

    private XHDownloadProxy() {
    }

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy();
    }
}
