/*
 * Plain data holder for one student-list row: a nullable Long key, stdId and iUserType as ints,
 * and the profile, contact and school fields as Strings. The all-argument constructor copies its
 * parameters straight into the fields. Each setter writes one field with no checks, so null
 * Strings are stored as given. Through BaseEntity the class is Serializable.
 */
package com.xh.common.db.entity;

/**
 * Description：学生列表表实体
 */
public class StuList extends BaseEntity {

    /**
     * A Long rather than a long, so an entity built with the no-arg constructor holds null here
     * until a key is set.
     */
    private Long id;                    //主键id
    /**
     * stdId is an int while iUserId is a String, so the two ids cannot be compared without a
     * conversion.
     */
    private int stdId;               //学生id
    /**
     * All group ids sit in this one String; nothing here splits or checks its format.
     */
    private String groupidList;         //群id列表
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

    /**
     * Argument order must match this list: stdId is second and iUserType sixth. Swapping two
     * neighbouring String arguments still compiles, but the values land in the wrong fields.
     */
    public StuList (Long id,int stdId, String groupidList, String iUserId, String sUserName, int iUserType, String sUserSex, String sGrade, String sPortrait, String sMotherPhone, String sFatherPhone, String sOtherPhone, String iSchoolId, String sSchoolName) {
        this.id = id;
        this.stdId = stdId;
        this.groupidList = groupidList;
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
    }

    /**
     * Leaves id and every String null and both ints at 0, ready to be filled through the setters.
     */
    public StuList(){};

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStdId() {
        return this.stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public String getGroupidList() {
        return this.groupidList;
    }

    public void setGroupidList(String groupidList) {
        this.groupidList = groupidList;
    }

    public String getIUserId() {
        return this.iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserName() {
        return this.sUserName;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public int getIUserType() {
        return this.iUserType;
    }

    public void setIUserType(int iUserType) {
        this.iUserType = iUserType;
    }

    public String getSUserSex() {
        return this.sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSGrade() {
        return this.sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public String getSPortrait() {
        return this.sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getSMotherPhone() {
        return this.sMotherPhone;
    }

    public void setSMotherPhone(String sMotherPhone) {
        this.sMotherPhone = sMotherPhone;
    }

    public String getSFatherPhone() {
        return this.sFatherPhone;
    }

    public void setSFatherPhone(String sFatherPhone) {
        this.sFatherPhone = sFatherPhone;
    }

    public String getSOtherPhone() {
        return this.sOtherPhone;
    }

    public void setSOtherPhone(String sOtherPhone) {
        this.sOtherPhone = sOtherPhone;
    }

    public String getISchoolId() {
        return this.iSchoolId;
    }

    public void setISchoolId(String iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getSSchoolName() {
        return this.sSchoolName;
    }

    public void setSSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

}
