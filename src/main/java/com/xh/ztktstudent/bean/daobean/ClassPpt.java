/*
 * A concrete BaseBigStroke for one PPT page of a class, keyed by a Long id, a class id and a page
 * index. It holds a stroke string and a save position, plus optional frame motion, shot and
 * pen-style objects. The stroke and save position start as empty strings, while id and the three
 * frame fields start as null until set.
 */
package com.xh.ztktstudent.bean.daobean;

import com.xh.ztktstudent.classroom.FrameMotionEvent;
import com.xh.ztktstudent.classroom.FramePenStyle;
import com.xh.ztktstudent.classroom.FrameShoot;

public class ClassPpt extends BaseBigStroke{
	private static final long serialVersionUID = 0L;
	private Long id;
	/**
	 * classId and pptIndex have no access modifier, so any class in this package can read and
	 * write them directly without going through the setters.
	 */
	String classId;
	int pptIndex;
	/**
	 * These are protected, so subclasses can read them directly as well as through the overridden
	 * accessors.
	 */
	protected String stroke="";
	protected String savePosition="";
	
	@Override
	public String getSavePosition() {
		return this.savePosition;
	}
	@Override
	public void setSavePosition(String savePosition) {
		this.savePosition=savePosition;
	}
	@Override
	public String getStroke() {
		return this.stroke;
	}
	@Override
	public void setStroke(String stroke) {
		this.stroke=stroke;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public int getPptIndex() {
		return pptIndex;
	}
	public void setPptIndex(int pptIndex) {
		this.pptIndex = pptIndex;
	}
		
	private FrameMotionEvent frameMotionEvent; 
	private FrameShoot frameShoot;
	private FramePenStyle framePenStyle;
	
	public FrameMotionEvent getFrameMotionEvent() {
		return frameMotionEvent;
	}
	public void setFrameMotionEvent(FrameMotionEvent frameMotionEvent) {
		this.frameMotionEvent = frameMotionEvent;
	}
	public FrameShoot getFrameShoot() {
		return frameShoot;
	}
	public void setFrameShoot(FrameShoot frameShoot) {
		this.frameShoot = frameShoot;
	}
	public FramePenStyle getFramePenStyle() {
		return framePenStyle;
	}
	public void setFramePenStyle(FramePenStyle framePenStyle) {
		this.framePenStyle = framePenStyle;
	}
	
}
