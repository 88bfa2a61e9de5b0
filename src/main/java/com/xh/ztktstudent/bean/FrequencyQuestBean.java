/*
 * Carries a recording's length and its list of download address strings; the setter stores the
 * given list reference and the getter returns that same reference.
 */
package com.xh.ztktstudent.bean;

import java.util.List;

public class FrequencyQuestBean {
	 private int audioLength;//录音的长度  
     private List<String> audioURL;//录音的下载地址
	public int getAudioLength() {
		return audioLength;
	}
	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}
	public List<String> getAudioURL() {
		return audioURL;
	}
	public void setAudioURL(List<String> audioURL) {
		this.audioURL = audioURL;
	}
 
	
}
