/*
 * Keeps one TCP socket to the address in addr, plus the two bounded queues that the dispatcher's
 * read and write threads use. connect() opens the socket and marks the shared state as connected.
 * disconnect() closes the socket and posts a BoxDisconnectEvent. Reconnect requests and waits go
 * back to the owning ConnectionDispatcher through signalConnect and checkSocket. request() refuses
 * to send while the socket is down.
 */
package com.xh.common.tcp;

import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.eventbus.BoxDisconnectEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ConnectObject extends BaseConnectObject{

	private static final int MOST_CONECT_TIME=5;
	private static final String TAG="ConnectObj";
	Socket sock;
	int type;
	/**
	 * Incremented on each IOException in connect().
	 */
	int connectFailedTimes = 0;

	//	接收到的消息的队列

	LinkedBlockingQueue<byte[]> queueRead = new LinkedBlockingQueue<byte[]>(10);
	//	发送的消息队列
	LinkedBlockingQueue<byte[]> queueWrite = new LinkedBlockingQueue<byte[]>(10);

	/**
	 * Read by ConnectionDispatcher.startIO: while true, the read and write threads are not
	 * started, and only keep-alive runs.
	 */
	public static boolean blockFromConnect=true;


	@Override
	public boolean isShouldConnect() {
		// Only objects with connFlag 0 may be queued for reconnect by the dispatcher or triggered
		// by the keep-alive thread.
		return this.connFlag==0;
	}

	ConnectObject(ConnectionDispatcher manager){
		super(manager);
	}
	boolean socketIsAlive(){
		// Alive needs all three: a socket exists, it is not closed, and it has connected at least
		// once.
		return !(this.sock == null  || this.sock.isClosed() || !this.sock.isConnected());
	}

	@Override
	public int connect() throws IOException {
		if (this.addr != null){
			XHLog.d(TAG,"008 con 1");

			// Already connected, so nothing is reopened. The dispatcher's connector treats 0 as
			// success and wakes its waiters again.
			if (this.stateConnect.get() == ConnectionDispatcher.STATE_CONNECTED){
				XHLog.d(TAG,"008 con skip ");
				return 0;
			}

			try {
				XHLog.d(TAG,"008 con 4");

				sock = new Socket();
				XHLog.d(TAG,"008 con 4 ip="+this.addr.getTcpIp()+" p="+this.addr.getTcpPort());
				SocketAddress socketAddress = new InetSocketAddress(this.addr.getTcpIp(),this.addr.getTcpPort());

				sock.setTcpNoDelay(true);
				// Linger is turned off, so the timeout value 1 has no effect and close() returns
				// without waiting for unsent data.
				sock.setSoLinger(false,1);

				XHLog.d(TAG,"008 con 4.1");
				// A timeout of 0 means no limit, so this blocks the dispatcher's connector thread
				// until the connect succeeds or fails.
				sock.connect(socketAddress, 0);

				this.stateConnect.set(ConnectionDispatcher.STATE_CONNECTED);
				XHLog.d(TAG,"008 con 4.111 sock islive= "+this.socketIsAlive());
				return 0;
			} catch (IOException e) {
				XHLog.d(TAG,"008 con 6");
				// The state is left unchanged here; on a return of 1 the dispatcher sets
				// STATE_CONNECT_FAILED and may queue another attempt.
				connectFailedTimes++;
				return 1;
			}
		}
		return 1;
	}

	@Override
	public void onReceive() {
	}

	@Override
	public int send(byte[] data, int size) {
		// offer never blocks. When 10 items are already waiting, data is not queued, and 1 is
		// returned. size is ignored.
		if (!queueWrite.offer(data)) {
			return 1;
		}
		return 0;
	}

	@Override
	public int disconnect() throws IOException {
		XHLog.d(TAG, "008 con disconnet prepare");
		if (this.sock != null) {
			try {
				this.sock.close();
				// Clearing the field makes socketIsAlive false and makes ReadRunnable sleep and
				// retry instead of reading.
				this.sock = null;
				XHLog.d(TAG, "008 con close socket");
				//通知链接关闭
				BoxDisconnectEvent boxDisconnectEvent = new BoxDisconnectEvent();
				// Posted only after a successful close; a null socket or a failed close returns 1
				// and posts nothing.
				EventBus.getDefault().post(boxDisconnectEvent);
				XHLog.d(TAG, "008 signal 通知连接关闭");
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			XHLog.d(TAG, "008 con sock is null when close");
		}
		return 1;
	}

	@Override
	public void signalConnect() {
		XHLog.d(TAG,"008 signal block");
		// true makes the dispatcher wait for the next successful connect after queueing this
		// object.
		this.manager.signalConnect(this,true);
	}

	@Override
	public void signalConnectWithoutBlock() {
		XHLog.d(TAG,"008 signal no block");
		this.manager.signalConnect(this,false);
	}

	//检查socket是否可用，不可用则通知重连
	public synchronized void checkSocket(){
		if (!this.socketIsAlive()){
			XHLog.d(TAG,"008 checkSocket 没起来，通知重连");
			this.signalConnect();
			XHLog.d(TAG,"008 checkSocket 通知重连成功之后");
		}else {
			XHLog.d(TAG,"008 checkSocket socketIsAlive");
		}
	}

	public void request(int busnissId, long changePort, byte[] json, RequestCallBack callback) {

		// With the socket down, the request is not sent. For every id except 30001 the caller gets
		// failure code 1 and timeoutAccountDefinitely(0) is called.
		if (!socketIsAlive()){
			if (busnissId == 30001){
				//30001时不回调
			} else {
				callback.failed(1, "正在连接服务器，请稍候");

				timeoutAccountDefinitely(0);
			}
		} else {
			byte[] jsonBytes = json;
			request0(busnissId, changePort, jsonBytes, callback);
		}
	}
}
