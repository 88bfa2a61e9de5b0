/*
 * Event with no fields, so receivers act on its type alone.
 */
package com.xh.common.eventbus;

/**
 * Description：课堂结束
 */
public class ClassNotFoundBack {

    public ClassNotFoundBack() {
    }
}
