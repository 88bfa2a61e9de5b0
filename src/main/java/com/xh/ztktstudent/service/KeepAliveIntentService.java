/*
 * Runs the same heartbeat as the box service, but for the centre websocket. Every five seconds it
 * pings while that client is open, and it ends the loop once the client is null or closed. Its own
 * static counter counts pings since the last reset; once that count exceeds two, the next tick
 * posts a type 1 reconnect event on EventBus and resets it. Because IntentService handles intents
 * one at a time, a second start request waits until this loop ends.
 */
package com.xh.ztktstudent.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.common.eventbus.WsReConnectEvent;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WsUtil;
import com.xh.xhcore.common.util.XHLog;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

/**
 * 心跳包服务类
 */
public class KeepAliveIntentService extends IntentService {

    public static int CENTERSENDPINGCOUNTS = 0 ;

    public KeepAliveIntentService(){
        super("");
    }

    public KeepAliveIntentService(String name) {
        super(name);
    }

    //心跳的执行时间
    public static final int EXECUTE_CODE = 25;
    public static final int COUNTS_TWO = 2 ;

    /**
     * The flag is volatile because onDestroy writes it on the main thread while onHandleIntent
     * reads it on the worker thread. With 200 ms sleeps, the loop sees the change within about
     * that long.
     */
    private volatile boolean executeTag = true;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        while (executeTag) {
            //心跳请求
            for (int i = 0; i < EXECUTE_CODE; i++) {
                if (!executeTag){
                    return;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if((WsUtil.getCenterClient() != null) && WsUtil.getCenterClient().isOpen()) {
                sendEmpty();
            }else{
                executeTag = false;
                XHLog.d("connectWS","学生掉线了");
                LogToFile.d("connectWS","学生掉线了");
            }

        }
    }

    private void sendEmpty() {
        if (WsUtil.getCenterClient() != null){
            if (CENTERSENDPINGCOUNTS > COUNTS_TWO){
                XHLog.d("connectWS", CENTERSENDPINGCOUNTS +"次心跳间隔没有收到回复  "+ "重新建立中心连接");
                LogToFile.d("connectWS", CENTERSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立中心连接");
                WsReConnectEvent wsReConnectEvent = new WsReConnectEvent();
                wsReConnectEvent.setType(1);
                EventBus.getDefault().post(wsReConnectEvent);
                CENTERSENDPINGCOUNTS = 0 ;
            }else{
                CENTERSENDPINGCOUNTS ++ ;
                XHLog.d("connectWS","CENTERSENDPINGCOUNTS:" + CENTERSENDPINGCOUNTS);
                if (WsUtil.getCenterClient() != null){
                    try{
                        WsUtil.getCenterClient().sendMsg("ping");
                    }catch (WebsocketNotConnectedException e){
                        LogToFile.d("connectWS",e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.executeTag = false;
        XHLog.d("connectWS","心跳包服务销毁");
        LogToFile.d("connectWS","心跳包服务销毁");
    }

}
