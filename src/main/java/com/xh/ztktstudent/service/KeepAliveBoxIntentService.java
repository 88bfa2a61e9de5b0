/*
 * Pings the box websocket every five seconds on the IntentService worker thread and stops once
 * that client is missing or closed. A static counter tracks pings sent since the last reset. Once
 * the counter passes two, the next tick posts a type 2 reconnect event on EventBus instead of
 * pinging. The loop also ends when onDestroy clears the volatile flag.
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
public class KeepAliveBoxIntentService extends IntentService {

    public static int BOXSENDPINGCOUNTS = 0 ;
    public static final int COUNTS_TWO = 2 ;

    public KeepAliveBoxIntentService() {
        super("");
    }

    public KeepAliveBoxIntentService(String name) {
        super(name);
    }

    //心跳的执行时间
    public static final int EXECUTE_TWO = 25;

    private volatile boolean executeTag = true;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        while (executeTag) {
            //心跳请求
            for (int i = 0; i < EXECUTE_TWO; i++) {
                if (!executeTag){
                    return;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if((WsUtil.getBoxClient() != null) && WsUtil.getBoxClient().isOpen()) {
                sendEmpty();
            }else{
                executeTag = false;
                XHLog.d("connectWSbox","学生掉线了");
                LogToFile.d("connectWSbox","学生掉线了");
            }

        }
    }

    private void sendEmpty() {
        // Starting from 0, ticks one to three send pings and raise the count to 3. If nothing
        // resets the count, the fourth tick posts the reconnect event and sets the count back to 0
        // without pinging.
        if (BOXSENDPINGCOUNTS > COUNTS_TWO){
            XHLog.d("connectWSbox", BOXSENDPINGCOUNTS +"次心跳间隔没有收到回复  "+ "重新建立盒子连接");
            LogToFile.d("connectWSbox",  BOXSENDPINGCOUNTS + "次心跳间隔没有收到回复  重新建立盒子连接");
            WsReConnectEvent wsReConnectEvent = new WsReConnectEvent();
            wsReConnectEvent.setType(2);
            EventBus.getDefault().post(wsReConnectEvent);
            BOXSENDPINGCOUNTS = 0 ;
        }else{
            BOXSENDPINGCOUNTS ++ ;
            XHLog.d("connectWSbox","BOXSENDPINGCOUNTS:" + BOXSENDPINGCOUNTS);
            if (WsUtil.getBoxClient() != null){
                try{
                    WsUtil.getBoxClient().sendMsg("ping");
                }catch (WebsocketNotConnectedException e){
                    LogToFile.d("connectWSbox",e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.executeTag = false;
        XHLog.d("connectWSbox","心跳包服务销毁");
        LogToFile.d("connectWSbox","心跳包服务销毁");
    }

}
