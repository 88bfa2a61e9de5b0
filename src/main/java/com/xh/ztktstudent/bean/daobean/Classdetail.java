/*
 * Holds a class's detail: ids, description, creation and update times, question count, sign
 * status, user id, and two list fields kept as single strings. The ten-argument constructor copies
 * each value directly, and the no-argument one leaves the strings null and the ints zero. Times
 * and userId are int here, so a value above 2147483647 must be narrowed by the caller before it
 * fits.
 */
package com.xh.ztktstudent.bean.daobean;

public class Classdetail {
	private String classId;
	private String classDesc;
	private String classIdChn;
	private int createTime;
	private int questNum;
	private int signStatus;
	private int updateTime;
	private int userId;
	
	/**
	 * Both list fields are plain strings; this class never splits or parses them, so how their
	 * entries are encoded is up to whoever sets and reads them.
	 */
	private String forceReworkList;
	private String questList;
	/**
	 * classId, classDesc and classIdChn are adjacent String parameters, so putting them in the
	 * wrong order still compiles and fills the wrong fields.
	 */
	public Classdetail(String classId,String classDesc, String classIdChn, int createTime, int questNum, int signStatus, int updateTime, int userId, String forceReworkList, String questList) {
		this.classId=classId;
		this.classDesc=classDesc;
		this.classIdChn=classIdChn;
		this.createTime=createTime;
		this.questNum=questNum;
		this.signStatus=signStatus;
		this.updateTime=updateTime;
		this.userId=userId;
		this.forceReworkList=forceReworkList;
		this.questList=questList;
	}
	public Classdetail() {
	}
	public String getClassDesc() {
		return classDesc;
	}
	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}
	public String getClassIdChn() {
		return classIdChn;
	}
	public void setClassIdChn(String classIdChn) {
		this.classIdChn = classIdChn;
	}
	public int getCreateTime() {
		return createTime;
	}
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
	public int getQuestNum() {
		return questNum;
	}
	public void setQuestNum(int questNum) {
		this.questNum = questNum;
	}
	public int getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}
	public int getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getForceReworkList() {
		return forceReworkList;
	}
	public void setForceReworkList(String forceReworkList) {
		this.forceReworkList = forceReworkList;
	}
	public String getQuestList() {
		return questList;
	}
	public void setQuestList(String questList) {
		this.questList = questList;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	
}
