/*
 * Holds one class record: course and teacher details, display and status flags, sign-in and
 * student counts, and the PPT download state, all read and written through getters and setters.
 * The no-argument constructor leaves pptUrl as an empty string and every other field at its Java
 * default. The full constructor copies each of its twenty-two arguments into the matching field,
 * so pptUrl can become null that way. No accessor validates or converts its value.
 */
package com.xh.ztktstudent.bean.daobean;

public class ClassList {
	private String courseId;
	private long userId;
	private long createTime;
	private String classIdChn;
	private String classDesc;
	private long updateTime;
	private String tchName;
	
	private boolean completeFlag;//完课标志
	private int isHide;
	private int type;
	
	private int reqStatus;
	private String tchNkName;
	
	private boolean delFlag;//删除标志
	
	private boolean microCourse;/*是否是微课*/
	private boolean copyFlag;/*是否克隆课堂*/
	
	
	private int signstatus;
	private int stdTotolNum;
	
	/**
	 * Starts as an empty string rather than null only for objects from the no-argument
	 * constructor; the full constructor and setPptUrl store whatever they are given, null
	 * included.
	 */
	private String pptUrl="";
	/**
	 * Nothing in this class derives pptPath from pptUrl or the reverse, so each must be set on its
	 * own.
	 */
	private String pptPath;
	/**
	 * This class only stores this counter; no method here increments or resets it.
	 */
	private int pptDownloadTryTimes;
	
	private int pptStatus;
	private long qut;

	public ClassList() {
	}

	/**
	 * Arguments are stored positionally in exactly this order. Swapping same-typed neighbours such
	 * as createTime and updateTime, or the String pair classIdChn and classDesc, still compiles
	 * but fills the wrong fields.
	 */
	public ClassList(String courseId, long userId, long createTime, String classIdChn, String classDesc,
			long updateTime, String tchName, boolean completeFlag, int isHide, int type, int reqStatus,
			String tchNkName, boolean delFlag, boolean microCourse, boolean copyFlag,int signstatus,int stdTotolNum, 
			String pptUrl, String pptPath, int pptDownloadTryTimes, int pptStatus, long qut) {
		this.courseId = courseId;
		this.userId = userId;
		this.createTime = createTime;
		this.classIdChn = classIdChn;
		this.classDesc = classDesc;
		this.updateTime = updateTime;
		this.tchName = tchName;
		this.completeFlag = completeFlag;
		this.isHide = isHide;
		this.type = type;
		this.reqStatus = reqStatus;
		this.tchNkName = tchNkName;
		this.delFlag = delFlag;
		this.microCourse = microCourse;
		this.copyFlag = copyFlag;
		
		this.signstatus=signstatus;
		this.stdTotolNum=stdTotolNum;
		
		this.pptUrl = pptUrl;
		this.pptPath = pptPath;
		this.pptDownloadTryTimes = pptDownloadTryTimes;
		this.pptStatus = pptStatus;
		this.qut = qut;
	}

	/**
	 * An int overload of setUserId that widens the value to long, so setUserId(5) and
	 * setUserId(5L) leave the same userId; an int argument resolves to this overload rather than
	 * the long one.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getClassIdChn() {
		return classIdChn;
	}

	public void setClassIdChn(String classIdChn) {
		this.classIdChn = classIdChn;
	}

	public String getClassDesc() {
		return classDesc;
	}

	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getTchName() {
		return tchName;
	}

	public void setTchName(String tchName) {
		this.tchName = tchName;
	}

	public boolean getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(boolean completeFlag) {
		this.completeFlag = completeFlag;
	}

	public int getIsHide() {
		return this.isHide;
	}

	public void setIsHide(int isHide) {
		this.isHide = isHide;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getReqStatus() {
		return reqStatus;
	}

	public void setReqStatus(int reqStatus) {
		this.reqStatus = reqStatus;
	}

	public String getTchNkName() {
		return tchNkName;
	}

	public void setTchNkName(String tchNkName) {
		this.tchNkName = tchNkName;
	}

	public boolean getDelFlag() {
		return this.delFlag;
	}

	public void setDelFlag(boolean delFlag) {
		this.delFlag = delFlag;
	}

	/**
	 * @return 是否克隆课堂
	 */
	public boolean getCopyFlag(){
		return this.copyFlag;
	}
	public void setCopyFlag(boolean copyFlag){
		this.copyFlag = copyFlag;
	}
	public int getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(int signstatus) {
		this.signstatus = signstatus;
	}
	public int getStdTotolNum() {
		return stdTotolNum;
	}
	public void setStdTotolNum(int stdTotolNum) {
		this.stdTotolNum = stdTotolNum;
	}

	public String getPptUrl() {
		return pptUrl;
	}

	public void setPptUrl(String pptUrl) {
		this.pptUrl = pptUrl;
	}

	public String getPptPath() {
		return pptPath;
	}

	public void setPptPath(String pptPath) {
		this.pptPath = pptPath;
	}

	public int getPptDownloadTryTimes() {
		return pptDownloadTryTimes;
	}

	public void setPptDownloadTryTimes(int pptDownloadTryTimes) {
		this.pptDownloadTryTimes = pptDownloadTryTimes;
	}

	public int getPptStatus() {
		return pptStatus;
	}

	public void setPptStatus(int pptStatus) {
		this.pptStatus = pptStatus;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getQut() {
		return qut;
	}

	public void setQut(long qut) {
		this.qut = qut;
	}

	public boolean getMicroCourse() {
		return microCourse;
	}

	public void setMicroCourse(boolean microCourse) {
		this.microCourse = microCourse;
	}

}
