/*
 * Holds a user's profile data: user id, name, sex, portrait, school id and school name, all stored
 * as strings. That includes the two id fields, unlike LoginOutput, whose user id is an int.
 * Accessors capitalize the field's first letter, as in getIUserId, while LoginOutput writes
 * getiUserId, so code that reads both classes must use each class's own spelling. Nothing is
 * validated or converted.
 */
package com.xh.ztktstudent.bean.response;

public class PersonalInfo {

    /**
     * A String here, so comparing it with LoginOutput's int user id needs an explicit conversion.
     */
    private String iUserId;
    private String sUserName;
    private String sUserSex;
    private String sPortrait;
    private String iSchoolId;
    private String sSchoolName;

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

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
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
}
