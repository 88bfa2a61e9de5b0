/*
 * Static factory: each createOkHttp call returns a fresh XHRequestOkHttpProxy, whose constructor
 * is package-private.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

/**
 * 网络请求代理的创建入口
 */
public final class XHRequestProxy {

    private XHRequestProxy() {
    }

    public static XHRequestOkHttpProxy createOkHttp() {
        return new XHRequestOkHttpProxy();
    }
}
