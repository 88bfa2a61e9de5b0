package com.xh.ztktstudent.bean;

/**
 * Detail of a text question.
 */
public class WritingQuestBean {
	private String text;

	public String getText() {
		return text;
	}
}
