/*
 * Holds a server's IP, port and service type as plain mutable fields. toString renders only
 * "ip:port", so an unset instance prints "null:0".
 */
package com.xh.common.util;

public class Server {
	private int iServerPort;

	private String sServerIp;

	private String sServiceType;

	public int getiServerPort() {
		return iServerPort;
	}

	public void setiServerPort(int iServerPort) {
		this.iServerPort = iServerPort;
	}

	public String getsServerIp() {
		return sServerIp;
	}

	public void setsServerIp(String sServerIp) {
		this.sServerIp = sServerIp;
	}

	public String getsServiceType() {
		return sServiceType;
	}

	public void setsServiceType(String sServiceType) {
		this.sServiceType = sServiceType;
	}
	@Override
	public String toString() {
		return  sServerIp + ":" + iServerPort ;
	}
}
