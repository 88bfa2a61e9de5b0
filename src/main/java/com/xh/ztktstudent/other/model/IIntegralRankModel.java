/*
 * Fetches the points ranking and the user's own points through a SignCallBack.
 */
package com.xh.ztktstudent.other.model;

import com.xh.common.util.SignCallBack;

public interface IIntegralRankModel {
    void getInteGralRank(boolean isMe, SignCallBack mCallBack);
    void getInteGralInfo(SignCallBack mCallBack);
}
