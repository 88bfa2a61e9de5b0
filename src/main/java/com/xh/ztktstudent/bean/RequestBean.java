/*
 * Holds one request's operation code, class id, encoded request bytes and callback. clearBean
 * resets the two numbers to -1 and both references to null, and isEmpty reports the bean as
 * unusable when the callback or the bytes are missing.
 */
package com.xh.ztktstudent.bean;

import com.xh.common.tcp.RequestCallBack;

/**
 * 封装一条请求所需的数据 初始时 clean清除一下数据
 * 
 * 
 */
public class RequestBean {
	private int opCode;
	private long classId;
	private byte[] reqBytes;
	private RequestCallBack callback;

	public int getOpCode() {
		return opCode;
	}

	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public byte[] getReqBytes() {
		return reqBytes;
	}

	public void setReqBytes(byte[] reqBytes) {
		this.reqBytes = reqBytes;
	}

	public RequestCallBack getCallback() {
		return callback;
	}

	public void setCallback(RequestCallBack callback) {
		this.callback = callback;
	}

	/**
	 * 清除数据
	 */
	public void clearBean() {
		this.opCode = -1;
		this.classId = -1;
		this.reqBytes = null;
		this.callback = null;
	}

	
	/**
	 * @return 如果callback或reqBytes为空,就返回true,否则false
	 */
	public boolean isEmpty(){
		// Right after clearBean this is true, because both references are null; opCode and classId
		// play no part in the check, so -1 values alone never make a bean empty.
		return callback == null || reqBytes == null;
	}
}
