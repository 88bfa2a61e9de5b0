/*
 * Login request parameters added on top of BaseRequestBean: logon type and user type as ints, plus
 * logon name, password and a phone number as strings.
 */
package com.xh.ztktstudent.bean.request;

import com.xh.common.http.BaseRequestBean;

public class LoginReqBean extends BaseRequestBean {
    private int iLogonType;
    private int iUserType;

    private String sLogonName;
    private String sLogonPwd;

    /**
     * Accessor names keep the fields' type-prefix style (getsSelfPhone for sSelfPhone), so
     * renaming either side changes the bean's property names.
     */
    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    private String sSelfPhone;

    public String getsLogonPwd() {
        return sLogonPwd;
    }

    public void setsLogonPwd(String sLogonPwd) {
        this.sLogonPwd = sLogonPwd;
    }

    public int getiLogonType() {
        return iLogonType;
    }

    public void setiLogonType(int iLogonType) {
        this.iLogonType = iLogonType;
    }

    public int getiUserType() {
        return iUserType;
    }

    public void setiUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getsLogonName() {
        return sLogonName;
    }

    public void setsLogonName(String sLogonName) {
        this.sLogonName = sLogonName;
    }


}
