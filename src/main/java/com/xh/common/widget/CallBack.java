package com.xh.common.widget;

import com.xh.common.util.MyCallBack;

/**
 * Callback run by HeaderView before its back button finishes the activity; the same contract as
 * MyCallBack.
 */
public interface CallBack extends MyCallBack {
}
