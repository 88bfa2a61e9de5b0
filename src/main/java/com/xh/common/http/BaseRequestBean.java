package com.xh.common.http;

/**
 * Description：请求参数基类
 */
public class BaseRequestBean {
}
