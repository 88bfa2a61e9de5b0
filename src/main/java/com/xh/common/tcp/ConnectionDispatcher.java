/*
 * Runs two connections: the box connection (type 2, a ConnectObject) and the server proxy (type
 * 1). A connector thread sleeps on connectionFailed, then connects each object in
 * failedConnectObjectList in turn, pausing 5 s after each attempt, and wakes all waiters on
 * connectionSuccessed after each success. signalConnect, the keep-alive loop and the read/write
 * threads all change stateConnect under failedConnectionLock, and that lock also guards the queue.
 * The read and write threads turn socket errors into STATE_CONNECT_FAILED and then block until the
 * connector reports a success.
 */
package com.xh.common.tcp;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectionDispatcher {

	//	全局静态变量
	final public static String TAG = "Dispatcher";
	/**
	 * State 0, used below, means no connect attempt has been queued yet.
	 */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_CONNECT_FAILED = 3;

	//	proxy注册
	ProxyConnectObject connectObjectProxy;
	ConnectObject connectObject;

	/**
	 * ArrayDeque is not thread-safe, so every offer, poll and contains happens while
	 * failedConnectionLock is held.
	 */
	Queue<BaseConnectObject> failedConnectObjectList = new ArrayDeque<>();
	Lock failedConnectionLock = new ReentrantLock();
	Lock successConnectionLock = new ReentrantLock();
	Condition connectionFailed = failedConnectionLock.newCondition();
	/**
	 * Signalled by any successful connect, box or proxy, so waiters must re-check their own state.
	 */
	Condition connectionSuccessed = successConnectionLock.newCondition();

	Callable initCallable;

	Thread read, write, threadKeepAlive, threadConnectCommon, threadConnectProxy;

	static int sameVisionAreaNetworkType = -1;

	static int joinFlag = -1;

	static {
		XHLog.d(TAG, "008 恢复服务器地址");
	}

	ConnectionDispatcher() {
		AddrTable.ConnectAddr addrBox, addrServer;

		addrBox = XhApplication.getAddrTable().getAddrByType(2);
		addrServer = XhApplication.getAddrTable().getAddrByType(1);

		// The casts need the factory to return ProxyConnectObject for type 1 and ConnectObject for
		// type 2; anything else throws ClassCastException here.
		this.connectObjectProxy = (ProxyConnectObject) BaseConnectObject.getConnectObject(addrServer, 1, this);
		this.connectObject = (ConnectObject) BaseConnectObject.getConnectObject(addrBox, 2, this);
		// Threads start inside the constructor, so the connector can run before anyone calls
		// setInitCallable or setConnFlag.
		initConnect();
	}

	public void setConnFlag(int connFlag) {
		this.connectObject.setConnFlag(connFlag);
		this.connectObjectProxy.setConnFlag(connFlag);
	}

	public static void setSameVisionAreaNetworkType(int sameVisionAreaNetworkType) {
		ConnectionDispatcher.sameVisionAreaNetworkType = sameVisionAreaNetworkType;
	}

	public static int getJoinFlag() {
		return ConnectionDispatcher.joinFlag;
	}

	public static void setJoinFlag(int joinFlag) {
		ConnectionDispatcher.joinFlag = joinFlag;
	}

	public void request(int busnissId, long changePort, byte[] json, RequestCallBack callback) {
		if (this.connectObjectProxy.addr != null) {
			XHLog.d(TAG, "009 opcode=" + busnissId + " ip=" + this.connectObjectProxy.addr.getTcpIp());
		}
		// Every request goes through the proxy object, never the box connection.
		this.connectObjectProxy.request(busnissId, changePort, json, callback);
	}

	public void initConnect() {

		threadConnectCommon = new Thread(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
		threadConnectCommon.setDaemon(true);
		threadConnectCommon.start();

		threadConnectProxy = new Thread(new ProxyConnectObject.ConnectRunnable(this.connectObjectProxy));
		threadConnectProxy.setDaemon(true);
		threadConnectProxy.start();

	}

	public void connect() {
		XHLog.d(TAG, "008 con 0.1");
		// The lock is held for the whole drain, including blocking connects and the 5 s sleeps.
		// Only await() releases it, so signalConnect callers and keep-alive ticks stall until the
		// queue is empty.
		while (true) {
			try {
				XHLog.d(TAG, "008 con 0.2");
				failedConnectionLock.lock();
				XHLog.d(TAG, "008 con 0.3");

				//IO线程在连接之前就已经启动
				this.startIO();

				connectionFailed.await();
				XHLog.d(TAG, "008 con 0.4");
				BaseConnectObject connectObject = failedConnectObjectList.poll();

				while (connectObject != null) {
					XHLog.d(TAG, "008 con 0.5");
					int ret = connectObject.connect();
					if (ret == 0) {
						XHLog.d(TAG, "008 0.51 连接成功 ip=" + connectObject.addr.getTcpIp() + " port=" + connectObject.addr.getTcpPort());
						this.successConnectionLock.lock();
						this.connectionSuccessed.signalAll();
						this.successConnectionLock.unlock();
						XHLog.d(TAG, "008 con 0.6");
					} else {
						connectObject.stateConnect.set(STATE_CONNECT_FAILED);
						XHLog.d(TAG, "008 con 0.7");
						// A failed object goes back on the queue while shouldConnect is set, so
						// the drain keeps retrying it every 5 s until it connects.
						if (connectObject.shouldConnect) {
							failedConnectObjectList.offer(connectObject);
						}
					}
					XHLog.d(TAG, "008 con 0.8");
					connectObject = failedConnectObjectList.poll();
					try {
						// The pause runs after successes too: draining three queued objects takes
						// at least 15 s.
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (InterruptedException e) {
				XHLog.d(TAG, "008 con 0.81");
				e.printStackTrace();
			} catch (IOException e) {
				XHLog.d(TAG, "008 con 0.9");
				e.printStackTrace();
			} finally {
				// An IOException from connect() ends the drain early; objects still queued wait
				// for the next signal.
				this.failedConnectionLock.unlock();
			}
		}
	}

	/**
	 * The callable runs once on the main thread and is then cleared, so it needs a new
	 * setInitCallable to run again.
	 */
	void onConnected() {
		if (this.initCallable != null) {
			XHLog.d(TAG, "001 post call");
			XhApplication.mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					XHLog.d(TAG, "001 call start");
					try {
						initCallable.call();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						initCallable = null;
					}
				}
			});
		}
	}

	void startIO() {
		// Read and write threads start only when blockFromConnect is false; keep-alive is started
		// in either case.
		boolean block = ConnectObject.blockFromConnect;
		if (!block) {
			if (!this.isThreadOn(read)) {
				XHLog.d(TAG, "008 con start read");
				read = new Thread(new ReadRunnable(connectObject));
				read.setDaemon(true);
				read.start();
			}
			if (!this.isThreadOn(write)) {
				XHLog.d(TAG, "008 con start write");
				write = new Thread(new WriteRunnable(connectObject));
				write.setDaemon(true);
				write.start();
			}
		}

		if (!this.isThreadOn(threadKeepAlive)) {
			XHLog.d(TAG, "008 con start keepalive");
			threadKeepAlive = new Thread(new KeepAliveRunnable(connectObject));
			threadKeepAlive.setDaemon(true);
			threadKeepAlive.start();
		}
	}

	boolean isThreadOn(Thread thread) {
		return thread != null && thread.isAlive();
	}

//	上游通知来了，让去重连
//	block true代表 等待连接成功
	public void signalConnect(BaseConnectObject connectObject, boolean block) {
		//判断这个链接对象是不是有权限重连
		if (connectObject.isShouldConnect()) {
			XHLog.d(TAG, "008 signal connect start");
			boolean shouldSignal = false;
			if (block) {
				this.failedConnectionLock.lock();
				shouldSignal = true;
			} else {
				shouldSignal = this.failedConnectionLock.tryLock();
			}
			if (shouldSignal) {
				int state = connectObject.stateConnect.get();
				XHLog.d(TAG, "008 signal stateConnect=" + state);
//				当前链接为 连接断开状态
				if (state == STATE_CONNECT_FAILED) {
					try {
						// Closes the old socket first, which also posts the disconnect event,
						// before queueing a fresh attempt.
						connectObject.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
					XHLog.d(TAG, "008 signal 关闭socket");
					//当断开连接的时候

					this.failedConnectObjectList.offer(connectObject);
					connectObject.stateConnect.set(STATE_CONNECTING);
					connectObject.connecingTime = System.currentTimeMillis();
					// The connector wakes from await only after this thread unlocks below.
					this.connectionFailed.signal();
					XHLog.d(TAG, "008 signal 通知connector重连");

				//连接就是断开的 连接没连上的操作
				} else if (state == 0) {
					this.failedConnectObjectList.offer(connectObject);
					connectObject.stateConnect.set(STATE_CONNECTING);
					connectObject.connecingTime = System.currentTimeMillis();
					this.connectionFailed.signal();
					XHLog.d(TAG, "008 signal 通知connector重连");

				//连接正在连接中的操作
				} else if (state == STATE_CONNECTING) {
					XHLog.d(TAG, "008 signal 正在连接中");
					//不在重连队列中则加入
					if (!this.failedConnectObjectList.contains(connectObject)) {
						XHLog.d(TAG, "008 signal 加入新的connectObj");
						this.failedConnectObjectList.offer(connectObject);
					}
					this.connectionFailed.signal();
				}
				// A connected object changes nothing here.
				this.failedConnectionLock.unlock();
			}
		}
		// The caller waits even if the object was not allowed to reconnect or tryLock failed.
		if (block) {
			this.waitOnConnect();
		}
	}

	/**
	 * Waits for the next success signal, not for the current state; a success that happened before
	 * this call is not seen.
	 */
	void waitOnConnect() {
		this.successConnectionLock.lock();
		try {
			XHLog.d(TAG, "008 signal 4 等待连接成功");
			this.connectionSuccessed.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			this.successConnectionLock.unlock();
		}
	}

	public void setInitCallable(Callable initCallable) {
		this.initCallable = initCallable;
	}

	public int getConnId() {
		return this.connectObjectProxy.getConnId();
	}

	public void disConnect() {
		try {
			this.connectObject.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.connectObjectProxy.disconnect();
	}

	/**
	 * Ticks every 3 s under failedConnectionLock. count grows only while connected, so a heartbeat
	 * goes out after 10 connected ticks, about every 30 s. A failed or never-queued object is
	 * signalled at once. An object stuck connecting for more than 10 s is re-signalled, and
	 * connecingTime is reset so the next retry comes 10 s later.
	 */
	public static class KeepAliveRunnable implements Runnable {
		ConnectObject connectObject;
		int count = 0;

		KeepAliveRunnable(ConnectObject connectObject) {
			this.connectObject = connectObject;
		}

		@Override
		public void run() {
			while (true) {
				ConnectionDispatcher manager = this.connectObject.manager;
				//给KeepAlive加锁
				manager.failedConnectionLock.lock();
				try {
					int state = connectObject.stateConnect.get();
					if (state == STATE_CONNECTED) {
						count++;
					} else {
						count = 0;
					}

					if (this.connectObject.connFlag == 0) {

						if (state == STATE_CONNECT_FAILED || state == 0) {
							XHLog.d(TAG, "008 keep stateConnect=" + state + " 启动重连");
							this.connectObject.signalConnectWithoutBlock();
							count = 0;
						} else if (state == STATE_CONNECTING) {
							long currTime = System.currentTimeMillis();
							long diffTime = currTime - connectObject.connecingTime;
							if (diffTime > 10 * 1000) {
								this.connectObject.signalConnectWithoutBlock();
								count = 0;
								connectObject.connecingTime = currTime;
							}
						}
					}

					if (state == STATE_CONNECTED) {
						if (count >= 10) {
							XHLog.d(TAG, "008 con 心跳");
							this.connectObject.keepHeartBeat();

							count = 0;
						}
					}

				} finally {
					manager.failedConnectionLock.unlock();
				}

				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static class WriteRunnable implements Runnable {
		ConnectObject connectObject;
		/**
		 * Holds a payload whose write failed, so it is sent first on the next connection instead
		 * of being lost.
		 */
		byte[] exceptionBytes = null;

		public WriteRunnable(ConnectObject connectObject) {
			this.connectObject = connectObject;
		}

		void write() throws IOException {
			if (this.connectObject.sock != null) {
				// The stream is fetched once per call; after a reconnect, run() calls write()
				// again and gets the new socket's stream.
				OutputStream output = this.connectObject.sock.getOutputStream();
				while (true) {
					XHLog.d(TAG, "008 write 1");
					byte[] data = null;
					if (this.exceptionBytes != null) {
						XHLog.d(TAG, "008 write 准备发送异常数据");
						data = this.exceptionBytes;
						this.exceptionBytes = null;
					} else {
						try {
							XHLog.d(TAG, "008 write 准备获取发送信息");
							data = this.connectObject.queueWrite.take();
						} catch (InterruptedException e) {
							// The read thread interrupts this thread on a read failure; turning
							// that into an IOException sends it into the reconnect path in run().
							throw new IOException("不在等待数据，从这里退出");
						}
					}
					if (data != null) {
						try {
							XHLog.d(TAG, "008 write 4");
							output.write(data);
							output.flush();
							XHLog.d(TAG, "008 write 4.1 data.size=" + data.length);
						} catch (IOException e) {
							XHLog.d(TAG, "008 write 5");
							//当发生异常的时候，这里记录数据
							this.exceptionBytes = data;
							e.printStackTrace();
							throw e;
						}
					}
				}
			}else {
				throw new IOException("sock is null");
			}
		}

		@Override
		public void run() {
			XHLog.d(TAG,"008 write checkSocket");
			this.connectObject.checkSocket();
			//每次起来，先自己发送信息
			this.connectObject.reportClientInfo();
			this.connectObject.keepHeartBeat();
			XHLog.d(TAG, "008 write 报告客户端信息");
			XHLog.d(TAG, "008 write 获取到连接，准备写入");
			while (true) {
				try {
					this.write();
				} catch (IOException e) {
					XHLog.d(TAG, "008 write 收到异常，准备重连");
					//当发现发生异常的时候，设置为重连
					this.connectObject.manager.failedConnectionLock.lock();
					// Only a connected state is downgraded, so a reconnect that is already under
					// way is not overwritten.
					if (this.connectObject.stateConnect.get() == STATE_CONNECTED) {
						XHLog.d(TAG, "008 write 设置状态为失败");
						this.connectObject.stateConnect.set(STATE_CONNECT_FAILED);
					}
					this.connectObject.manager.failedConnectionLock.unlock();
					// Loops because success signals are shared with the proxy connection and do
					// not prove this socket is up.
					while (this.connectObject.stateConnect.get() != STATE_CONNECTED) {
						this.connectObject.manager.waitOnConnect();
					}
					// Client info and a heartbeat are re-queued on each new connection before
					// normal writes resume.
					this.connectObject.reportClientInfo();
					this.connectObject.keepHeartBeat();
				}
			}
		}
	}

	/**
	 * Reads frames whose 8-byte little-endian header holds the total frame length, header
	 * included, in its second int. Example: a length of 20 leads to reading 12 more bytes, then
	 * consumeData(buff, 20).
	 */
	public static class ReadRunnable implements Runnable {

		ConnectObject connectObject;
		byte[] buff = new byte[1024 * 10];
		//		buffer的真实长度
		int buffCount = 0;
		//		buffer解析过的读，距离buffCount
		int buffOffset = 0;

		public ReadRunnable(ConnectObject connectObject) {
			this.connectObject = connectObject;
		}

		public int readBytes(InputStream in, int size, byte[] buff) throws IOException {
			int total = 0;
			while (total < size) {
				int result = 0;
				try {
					// Appends at buffCount, so the header and body land one after another in buff;
					// total counts only this call's bytes.
					result = in.read(buff, buffCount, size - total);
					XHLog.d(TAG, "012 readResult=" + result);
				} catch (SocketTimeoutException e) {
					XHLog.d(TAG, "012 input is available=" + in.available() + " sock is live=" + connectObject.socketIsAlive());
					e.printStackTrace();
				}
				if (result > 0) {
					total += result;
					buffCount += result;
					continue;
				}
				if (result == -1) {
					throw new IOException("应该是link断了");
				}
			}
			return total;
		}

		public int getPackLen(InputStream in) throws IOException {
			XHLog.d(TAG, "008 read2.1");
			readBytes(in, 8, this.buff);
			XHLog.d(TAG, "008 read2.2");
			ByteBuffer bf = ByteBuffer.allocate(8);
			bf.order(ByteOrder.LITTLE_ENDIAN);
			bf.put((Arrays.copyOfRange(buff, 0, 8)));
			bf.rewind();
			//包头第二个int为包长度
			int readSize = bf.asIntBuffer().get(1);
			return readSize;
		}

		//读的业务逻辑，交给ConnectionObject
		void read() throws IOException {
			XHLog.d(TAG, "008 read1");
			if (this.connectObject.sock == null) {
				throw new NullSocketException();
			}
			InputStream in = this.connectObject.sock.getInputStream();

			XHLog.d(TAG, "008 read2");
			int readSize = 0;
			while (true) {
				readSize = this.getPackLen(in);
				XHLog.d(TAG, "008 read single pack size=" + readSize);
				// Accepts only frames from 8 bytes, header only, up to 10240 bytes, the buffer
				// size.
				if (readSize < 8 || readSize > this.buff.length) {
					throw new IOException("包长度不正确 size=" + readSize);
				}

				XHLog.d(TAG, "008 read3");
				readBytes(in, readSize - 8, this.buff);
				XHLog.d(TAG, "008 read4");

				if (readSize > 0) {
					XHLog.d(TAG, "008 read5");
					XHLog.d(TAG, "008 read buff count=" + this.buffCount);
					// Hands over the whole frame, header included; buffCount is reset so the next
					// header is stored from index 0 again.
					this.connectObject.consumeData(buff, this.buffCount);
					//复位
					this.buffCount = 0;
				}
			}
		}

		@Override
		public void run() {
			XHLog.d(TAG,"008 read checkSocket");
			XHLog.d(TAG, "008 read 连接成功，准备开始读");
			while (true) {
				try {
					this.read();
				} catch (NullSocketException e) {
					try {
						XHLog.d(TAG, "008 con sock is null,sleep 1000");
						// No socket yet, so the thread polls once a second until connect() creates
						// one.
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
				} catch (IOException e) {
					//复位
					this.buffOffset = 0;
					this.buffCount = 0;
					//read 线程也有可能 发现断开连接了
					this.connectObject.manager.failedConnectionLock.lock();
					if (this.connectObject.stateConnect.get() == STATE_CONNECTED) {
						e.printStackTrace();
						this.connectObject.stateConnect.set(STATE_CONNECT_FAILED);
						XHLog.d(TAG, "008 read 设置状态为失败");
					}
					this.connectObject.manager.failedConnectionLock.unlock();

					//如果失败了，应该将write的线程置为失败状态
					this.connectObject.manager.write.interrupt();
					this.connectObject.manager.waitOnConnect();
				}
			}
		}


		static class NullSocketException extends IOException {
		}
	}
}
