/*
 * Keeps one TCP connection alive through the shared TcpRequest client, with connectLock deciding
 * who may use it. ConnectRunnable holds the lock while reconnect() dials. After a successful link
 * it parks on conditonLinkFail, which releases the lock so request() can take it with tryLock and
 * send. When TcpReqCallback sees an error on the current connection, it zeroes connId and
 * signalConnect() wakes the parked runnable, which takes the lock back and dials again. Whenever
 * the connector thread holds the lock, request() fails at once with a "connecting" reply.
 */
package com.xh.common.tcp;

import android.os.AsyncTask;

import com.xh.common.base.XhApplication;
import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.TcpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class ProxyConnectObject extends BaseConnectObject {
    private static final String TAG = "Proxy";

    /**
     * Read, and in disconnect also written, without connectLock (send, getConnId, socketIsAlive,
     * signalConnect), so volatile makes each read see the latest id; any value below 1 means no
     * live link.
     */
    volatile int connId;
    TcpRequest request = TcpRequest.getInstance();
    Lock connectLock = new ReentrantLock();
    /**
     * Both conditions belong to connectLock, and Condition.signal needs the lock held, which is
     * why every signal here follows lock() or a successful tryLock().
     */
    Condition conditionMaxTryTimeReset = connectLock.newCondition();
    Condition conditonLinkFail = connectLock.newCondition();

    public ProxyConnectObject(ConnectionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public boolean isShouldConnect() {
        return connFlag == 0;
    }

    /**
     * Sends the request only if the connect lock is free and a connection exists; otherwise reports failure.
     */
    public void request(final int opCode, long classId, byte[] reqBytes, final RequestCallBack callback) {
        XHLog.d(TAG, "009 连接1");
        // tryLock instead of lock so a caller never blocks while the connector thread is dialing
        // or sleeping; the lock is free mainly while ConnectRunnable is parked in await.
        boolean lockSucc = connectLock.tryLock();
        if (lockSucc) {
            XHLog.d(TAG, "009 连接2 opcode=" + opCode);
            if (connId < 1) {
                XHLog.d(TAG, "009 连接3");
                callback.failed(1, "连接失败");
                timeoutAccountDefinitely(0);
                connectLock.unlock();
            } else {
                try {
                    request0(opCode, classId, reqBytes, callback);
                } finally {
                    connectLock.unlock();
                }
            }
        } else {
            // With the lock busy, opcode 30001 is only logged and its callback is never called,
            // while every other opcode gets an immediate failure.
            if (opCode == 30001) {
                XHLog.d(TAG, "009 proxy.request opcode=30001");
            } else {
                callback.failed(1, "正在连接服务器，请稍候");
                timeoutAccountDefinitely(0);
            }
        }
    }

    public int getConnId() {
        return connId;
    }

    public void tryConnect() {
        tryConnect0();
    }

    /**
     * Runs on an AsyncTask so the caller never blocks; the signal is sent only if the lock is free
     * at that moment, otherwise the wake-up is dropped.
     */
    public void tryConnect0() {
        XHLog.d(TAG, "0051 tryConnect=" + Thread.currentThread());
        if (conditionMaxTryTimeReset != null) {
            XHLog.d(TAG, "0051 tryConnect2=" + Thread.currentThread());
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        XHLog.d(TAG, "0051 tryConnect3=" + Thread.currentThread());
                        boolean lockSucc = connectLock.tryLock();
                        if (lockSucc) {
                            conditionMaxTryTimeReset.signal();
                            XHLog.d(TAG, "0051 tryConnect4=" + Thread.currentThread());
                            connectLock.unlock();
                        }
                    } finally {
                        XHLog.d(TAG, "0051 tryConnect5=" + Thread.currentThread());
                    }
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public int connect() {
        return 0;
    }

    @Override
    public int disconnect() {
        // The connId > 0 guard makes a second call, or a call before any link, skip TcpRequest and
        // the bad-network event.
        if (connId > 0) {
            request.disConnect(connId);
            connId = 0;
            TcpReq.setNetworkStatus(false);
        }
        return 0;
    }

    @Override
    public int send(byte[] buff, int len) {
        // Sends on whatever connId holds, including 0 when no link is up, and returns TcpRequest's
        // code unchanged.
        int code = request.send(connId, buff, len, null);
        return code;
    }

    @Override
    public void onReceive() {

    }

    @Override
    public void signalConnect() {
        XHLog.d(TAG, "009 signalConnect connId=" + connId);
        // Wakes the connector only when no link is up, so a healthy connection is not redialed; if
        // ConnectRunnable is not awaiting, the signal has no effect. The lock is reentrant, so
        // taking it again from onEvent is harmless.
        if (connId <= 0 && valideipPort()) {
            XHLog.d(TAG, "009 signalConnect valideipPort");
            try {
                connectLock.lock();
                conditonLinkFail.signal();
            } finally {
                connectLock.unlock();
            }
        }
    }

    /**
     * Keeps trying to connect while the connection flag is open.
     *
     * @return the new connection id, or 0 if no connection was made
     */
    int reconnect() {
        // The table is only checked for null; the address actually dialed comes from the addr
        // field.
        AddrTable addrTable = XhApplication.getAddrTable();
        if (null == addrTable || null == addr) {
            XHLog.d(TAG, "009 proxy 连接时地址丢失");
            return 0;
        }
        // Retries every 2 seconds until a dial succeeds or connFlag turns non-zero; three failed
        // dials raise addr.tryTime by 3 and sleep about 6 seconds, all with ConnectRunnable
        // holding connectLock.
        while (connFlag == 0) {
            // Closes the earlier connection and clears its callbacks first, so only one TcpRequest
            // connection id is kept.
            if (connId > 0) {
                request.disConnect(connId);
                connId = 0;
                clearCallback();
            }
            String ip = getIPFromHostName(addr.getTcpIp());
            int port = addr.getTcpPort();
            TcpReqCallback tcpReqCallback = new TcpReqCallback();
            connId = request.connect(ip, port, null, tcpReqCallback);
            // Stamping the callback with its own id lets onEvent ignore errors from connections
            // that were since replaced.
            tcpReqCallback.id = connId;
            XHLog.d(TAG, "0090 connid=" + connId + " ip=" + ip + " port=" + port);
            if (connId < 1) {
                addr.tryTime++;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                TcpReq.setNetworkStatus(true);
                XhApplication.setDomainNetworkType(addr.domainNetworkType);
                XHLog.d(TAG, "009 网络连接成功，networkType=" + addr.domainNetworkType);
                addr.tryTime = 0;
                return connId;
            }
        }
        return 0;
    }

    boolean socketIsAlive() {
        return connId > 0 ? true : false;
    }

    @Override
    public void signalConnectWithoutBlock() {
        signalConnect();
    }

    class TcpReqCallback implements NetworkCallback {
        int id;

        @Override
        public void onEvent(int userdata, int code, String msg, String inbuffer) {
            XHLog.d(TAG, "003 code=" + code + " msg=" + msg + " thread=" + Thread.currentThread().getName());
            // A positive code while connecting is allowed counts as a dropped link; if connId is
            // now 5 and the event comes from the callback stamped 4, the id check fails and
            // nothing changes.
            if (code > 0 && connFlag == 0) {    //终端网络中断
                connectLock.lock();
                try {
                    if (connId == id) {
                        connId = 0;
                        signalConnect();
                    }
                } finally {
                    connectLock.unlock();
                }
            }
        }

        @Override
        public void onRecvDate(int userdata, byte[] outbuffer, int len, String inbuffer) {
            ProxyConnectObject.this.consumeData(outbuffer, len);
        }

        @Override
        public void onProgress(int userdata, double uploadedBytes, double totalBytes, String inbuffer) {

        }

    }

    /**
     * Connector loop for its own thread: it never returns and holds connectLock except while
     * parked in await.
     */
    static class ConnectRunnable implements Runnable {
        ProxyConnectObject connectObjectProxy;

        ConnectRunnable(ProxyConnectObject connectObjectProxy) {
            this.connectObjectProxy = connectObjectProxy;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    connectObjectProxy.connectLock.lock();
                    int connId = connectObjectProxy.reconnect();
                    // After a failed reconnect it sleeps 5 seconds still holding connectLock, so
                    // requests keep getting the "connecting" failure.
                    if (connId < 1) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            XHLog.d(TAG, "001 conn is ready");
                            AddrTable addrTable = XhApplication.getAddrTable();
                            XhApplication.saveServer(addrTable);
                            connectObjectProxy.reportClientInfo();
                            connectObjectProxy.manager.onConnected();
                            TimeoutEvent timeoutEvent = new TimeoutEvent();
                            timeoutEvent.setGood(true);
                            timeoutEvent.src="ConnectRunnable.run";
                            EventBus.getDefault().post(timeoutEvent);
                            // wait until the link is reported as failed
                            connectObjectProxy.conditonLinkFail.await();
                            XHLog.d(TAG, "763 conn thread 6");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    XHLog.d(TAG, "009 conn thread 7");
                    connectObjectProxy.connectLock.unlock();
                }
            }
        }
    }
}
