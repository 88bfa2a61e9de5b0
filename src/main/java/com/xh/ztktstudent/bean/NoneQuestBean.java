/*
 * Pairs a stroke's remote address with the path where it is saved locally; both are plain strings
 * with no checks.
 */
package com.xh.ztktstudent.bean;

public class NoneQuestBean {

	private String strokeUrl;
	//本地保存的地址
	private String strokePath;
	
	public String getStrokeUrl() {
		return strokeUrl;
	}
	public void setStrokeUrl(String strokeUrl) {
		this.strokeUrl = strokeUrl;
	}
	public String getStrokePath() {
		return strokePath;
	}
	public void setStrokePath(String strokePath) {
		this.strokePath = strokePath;
	}
	
	
}
