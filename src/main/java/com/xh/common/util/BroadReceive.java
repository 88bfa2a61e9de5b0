/*
 * Reacts to two broadcast actions: a session-reset success is only logged, while the exit action
 * closes the app through BaseActivity.exitApp and then drops the TCP connection through
 * TcpReq.disConnect.
 */
package com.xh.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.base.BaseActivity;
import com.xh.common.tcp.TcpReq;
import com.xh.xhcore.common.util.XHLog;

/**
 * 描述：广播接收类
 *
 */
public class BroadReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action =  intent.getAction();
        if ("com.zalnerex.cpvd.session.reset.success".equals(action)){
            XHLog.d("broadcast", "SESSION_RESET_SUCCESS: ");
        }
        if ("com.xh.launcher.exit".equals(action)){
            XHLog.d("broadcast", "EXIT: ");
            BaseActivity.exitApp();
            TcpReq.disConnect();

        }
    }
}
