package com.xh.ztktstudent.bean.response;

/**
 * Common base of the server's response beans; it adds no fields of its own.
 */
public class BaseOutput {
}
