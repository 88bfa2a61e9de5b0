/*
 * Fetches the current user's personal info as a User through an HttpCallBack.
 */
package com.xh.ztktstudent.other.model;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.bean.daobean.User;

public interface IPersonalInfoModel {
    void getPersonalInfo(XHRequestCallBack.HttpCallBack<User> callBack);
}
