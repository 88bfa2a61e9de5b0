/*
 * Reports an open or closed state through one boolean callback.
 */
package com.xh.ztktstudent.other.ui;

public interface IwsCallback {

    public void isOpen(boolean open);
}
