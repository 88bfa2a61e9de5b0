/*
 * Declares one call, getReworkList, which takes no arguments and returns nothing.
 */
package com.xh.ztktstudent.other.model;

public interface ISplashActivityModel {
    public  void getReworkList();
}
