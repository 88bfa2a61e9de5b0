/*
 * Adds no fields or methods, so all of its content comes from BaseRequestBean.
 */
package com.xh.ztktstudent.bean.request;

import com.xh.common.http.BaseRequestBean;

public class PersonalInfoReqBean extends BaseRequestBean {
}
