/*
 * Holds one entry of a required-question list, with an int error code, a string question id and an
 * int topic id, all set and read through plain accessors.
 */
package com.xh.ztktstudent.bean;

/**
 * 必做题列表
 *
 */
public class ForcereWork {

	private int errCode;
	private String questId;
	private int topicId;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	

}
