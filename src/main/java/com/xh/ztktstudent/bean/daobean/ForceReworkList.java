/*
 * Records one required-rework question for a class, with a Long row id, string question and class
 * ids, a long topic id and a completion flag.
 */
package com.xh.ztktstudent.bean.daobean;

public class ForceReworkList {
	private Long id;
	private String questId;
	private String classId;
	private long topicId;
	/**
	 * The note expects only 0 or 1, yet the constructor and setter both accept any int without
	 * checking.
	 */
	private int isChecked;//是否完成 未完成为0，完成为1
	
	public ForceReworkList(Long id, String questId, String classId, long topicId,int isChecked) {
		this.id=id;
		this.questId=questId;
		this.classId=classId;
		this.topicId=topicId;
		this.isChecked=isChecked;
	}
	public ForceReworkList() {
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getQuestId() {
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public long getTopicId() {
		return topicId;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
	
	
}
