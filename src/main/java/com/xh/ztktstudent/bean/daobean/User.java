/*
 * Plain record of a user: id, name, type, sex, grade, portrait, three phone numbers, school id and
 * name, and an update time. Every field is private and is accessed through getters and setters
 * that capitalise the prefix letter, as in getIUserId and getSSchoolName.
 */
package com.xh.ztktstudent.bean.daobean;

public class User {
    private String iUserId;
    private String sUserName;
    private int iUserType;
    private String sUserSex;
    private String sGrade;
    private String sPortrait;
    private String sMotherPhone;
    private String sFatherPhone;
    private String sOtherPhone;
    private String iSchoolId;
    private String sSchoolName;


    private long updateTime;

    /**
     * Arguments follow field order, with updateTime last. Both ids, iUserId and iSchoolId, are
     * strings, while iUserType is an int.
     */
    public User(String iUserId, String sUserName, int iUserType, String sUserSex, String sGrade, String sPortrait, String sMotherPhone, String sFatherPhone, String sOtherPhone, String iSchoolId, String sSchoolName, long updateTime) {
        this.iUserId = iUserId;
        this.sUserName = sUserName;
        this.iUserType = iUserType;
        this.sUserSex = sUserSex;
        this.sGrade = sGrade;
        this.sPortrait = sPortrait;
        this.sMotherPhone = sMotherPhone;
        this.sFatherPhone = sFatherPhone;
        this.sOtherPhone = sOtherPhone;
        this.iSchoolId = iSchoolId;
        this.sSchoolName = sSchoolName;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every string null and sets iUserType and updateTime to 0.
     */
    public User() {
    }

    public String getIUserId() {
        return iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserName() {
        return sUserName;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public int getIUserType() {
        return iUserType;
    }

    public void setIUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSGrade() {
        return sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getSMotherPhone() {
        return sMotherPhone;
    }

    public void setSMotherPhone(String sMotherPhone) {
        this.sMotherPhone = sMotherPhone;
    }

    public String getSFatherPhone() {
        return sFatherPhone;
    }

    public void setSFatherPhone(String sFatherPhone) {
        this.sFatherPhone = sFatherPhone;
    }

    public String getSOtherPhone() {
        return sOtherPhone;
    }

    public void setSOtherPhone(String sOtherPhone) {
        this.sOtherPhone = sOtherPhone;
    }

    public String getISchoolId() {
        return iSchoolId;
    }

    public void setISchoolId(String iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getSSchoolName() {
        return sSchoolName;
    }

    public void setSSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
