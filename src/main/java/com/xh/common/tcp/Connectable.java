/*
 * What a TCP connection must offer: connect, disconnect, sending bytes, handling received data and
 * requesting a connect.
 */
package com.xh.common.tcp;

import java.io.IOException;

/**
 * 一个 TCP 连接对象的传输操作。send 返回 0 表示成功。
 */
public interface Connectable {
    int connect() throws IOException;

    int disconnect() throws IOException;

    int send(byte[] data, int len);

    void onReceive();

    void signalConnect();

    void signalConnectWithoutBlock();
}
