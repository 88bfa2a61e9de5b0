/*
 * Holds the result of a login: a numeric user id and user type, a phone number, a session id and a
 * user name. Each field has a plain getter and setter whose name keeps the field's lowercase first
 * letter, as in getiUserId. No value is checked, converted or derived here.
 */
package com.xh.ztktstudent.bean.response;

public class LoginOutput {
    private int iUserId;
    private int iUserType;
    private String sSelfPhone;
    private String sSessionId;
    private String sUserName;

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public int getiUserType() {
        return iUserType;
    }

    public void setiUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public String getsSessionId() {
        return sSessionId;
    }

    public void setsSessionId(String sSessionId) {
        this.sSessionId = sSessionId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }
}
