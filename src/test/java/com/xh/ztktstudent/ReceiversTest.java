/*
 * Robolectric tests for the dialogs opened by broadcasts to ShowLoadingReceiver, for the try-again
 * dialog raised after repeated connect failures, and for the app's exit on the
 * com.xh.launcher.exit broadcast. broadcast sends an explicit intent to the receiver and idles the
 * main looper, so the dialog already exists when it returns. The tests read dialogs back through
 * ShadowDialog.getLatestDialog. NetWorkManager is a singleton, so tearDown disconnects it after
 * every test.
 */
package com.xh.ztktstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xh.common.base.XhApplication;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.common.util.NetWorkManager;
import com.xh.common.util.ShowLoadingReceiver;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.other.ui.impl.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 and section 3: the dialogs that broadcasts open (ShowLoadingReceiver) and the launcher's exit (BroadReceive). */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @After
    public void tearDown() {
        // Closes any connection a test opened before the next test starts.
        NetWorkManager.getInstance().disconnect();
    }

    static void broadcast(String action, String key, String value) {
        Intent intent = new Intent(action);
        // Setting the class makes the intent explicit, so it is delivered straight to
        // ShowLoadingReceiver.
        intent.setClass(RuntimeEnvironment.getApplication(), ShowLoadingReceiver.class);
        intent.putExtra(key, value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Delivery is queued on the main looper; idling it runs onReceive and shows the dialog
        // before the caller reads the latest one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView text(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    @Test
    public void loadingTryAgainAndVisitFailBroadcastsShowTheirDialogs() throws Exception {
        AppRun.startTo(MainActivity.class);
        broadcast(ShowLoadingReceiver.COM_XH_COMMON_SHOWLOADING, "hint", "正在加载");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在加载", text(loading.getWindow().getDecorView(), R.id.txt_hint).getText().toString());
        // The hide action needs no hint, so a null extra is put under the same key.
        broadcast(ShowLoadingReceiver.COM_XH_COMMON_HIDELOADING, "hint", null);
        assertFalse(loading.isShowing());

        broadcast(ShowLoadingReceiver.COM_XH_COMMON_TRYAGAIN, "content", "网络不好");
        Dialog tryAgain = ShadowDialog.getLatestDialog();
        assertTrue(tryAgain.isShowing());
        assertEquals("网络不好", text(tryAgain.getWindow().getDecorView(), R.id.txt_content).getText().toString());
        // Tapping try-again must be handled and must dismiss the dialog.
        assertTrue(text(tryAgain.getWindow().getDecorView(), R.id.txt_try_again).performClick());
        assertFalse(tryAgain.isShowing());

        broadcast(ShowLoadingReceiver.COM_XH_COMMON_VISITFAIL, "content", "学校未开通");
        Dialog visitFail = ShadowDialog.getLatestDialog();
        assertTrue(visitFail.isShowing());
        assertEquals("学校未开通", text(visitFail.getWindow().getDecorView(), R.id.txt_content).getText().toString());
        // The shared dialogs outlive the screen that first showed them, so they hold none.
        for (Dialog shared : new Dialog[]{loading, tryAgain, visitFail}) {
            // Walks the wrapper chain down to its base; an Activity anywhere in the chain would
            // tie the dialog to that screen.
            for (Context c = shared.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                assertFalse(c instanceof Activity);
            }
        }
    }

    @Test
    public void threeFailedConnectsAskToTryAgain() throws Exception {
        // Binding to port 0 picks a free port, and closing it at once leaves a port where nothing
        // listens, so every connect fails.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // The port is stored and the retry count reset before the app starts, so start-up uses
        // them.
        XHSPUtil.put(XhApplication.KEY_SERVER_PORT, port);
        NetWorkManager.getInstance().resetTryagainCount();
        AppRun.startTo(MainActivity.class);
        final int[] failed = new int[1];
        RequestCallBack count = new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int currentIndex, int totalPackage, String jsonStr) {
            }

            @Override
            public void failed(int code, String msg) {
                failed[0]++;
            }
        };
        // Three requests are sent with a callback that only counts failures.
        for (int i = 0; i < 3; i++) {
            TcpReq.request(31003, 0L, "{}", count);
        }
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Waits for at least three failures and a showing dialog that has a try-again
                // button.
                return failed[0] >= 3 && d != null && d.isShowing() && d.findViewById(R.id.txt_try_again) != null;
            }
        }, 10000));
        assertEquals("连接服务器失败，请检查网络后重试",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_content).getText().toString());
    }

    @Test
    public void launcherExitClosesTheApp() throws Exception {
        MainActivity main = AppRun.startTo(MainActivity.class);
        // The current manager is kept so the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        final int[] exit = {-1};
        // Allows every permission check but turns System.exit into a SecurityException that
        // records the status, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        // If the exit exception reaches here its message must name status 0; exit[0] below checks
        // the status either way.
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xh.launcher.exit"));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertTrue(main.isFinishing());
        // After the exit broadcast the application's getM value is empty.
        assertEquals("", XhApplication.getXHApplication().getM());
    }
}
