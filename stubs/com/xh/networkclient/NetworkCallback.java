// Stand-in for the outside library com.xh.networkclient: the callback of HttpRequest and TcpRequest.
package com.xh.networkclient;

public interface NetworkCallback {

    /**
     * A request or connection ended or changed state. For HttpRequest, code is
     * HttpRequest.CODE_SUCCESS with the reply body as data, or the failure code. For TcpRequest, a
     * code above 0 means the connection was lost.
     */
    void onEvent(int userData, int code, String msg, String data);

    /**
     * TcpRequest hands over one whole received frame (len bytes of data).
     */
    void onRecvDate(int userData, byte[] data, int len, String sessionId);

    void onProgress(int userData, double current, double total, String sessionId);
}
