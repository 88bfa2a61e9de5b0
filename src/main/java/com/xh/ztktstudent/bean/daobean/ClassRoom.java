/*
 * Stores a classroom's id, class and current counts, update time and class id; the full
 * constructor copies all five values, and the no-argument one leaves id and classId null and the
 * counts zero.
 */
package com.xh.ztktstudent.bean.daobean;

public class ClassRoom {
	private Long id;
	private int classCounts;
	private int currentCounts;
	private long updateTime;
	private String classId;
	public ClassRoom(Long id, int classCounts, int currentCounts, long updateTime, String classId) {
		this.id = id;
		this.classCounts = classCounts;
		this.currentCounts = currentCounts;
		this.updateTime = updateTime;
		this.classId = classId;
	}
	public ClassRoom() {
		
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getClassCounts() {
		return classCounts;
	}
	public void setClassCounts(int classCounts) {
		this.classCounts = classCounts;
	}
	public int getCurrentCounts() {
		return currentCounts;
	}
	public void setCurrentCounts(int currentCounts) {
		this.currentCounts = currentCounts;
	}
	/**
	 * An int overload of setUpdateTime that widens the value to long, so both overloads write the
	 * same field and getUpdateTime returns a long.
	 */
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
}
