package com.xh.ztktstudent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.SplashActivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B -q test -Dtest=StartApp): starts the server stand-ins and plays the
 * host's part, as the platform launcher does: the student signed in, the launcher activity started
 * with usid, ussessionid and school_id. The app then runs on its own; each screen it reaches is
 * drawn to target/screen-N-Name.png. Not a test of the default run (its name matches no surefire
 * include).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
    private static final String COURSE = "语文 古诗两首";
    private int shots;
    private boolean reached;

    @Test
    public void start() throws Exception {
        AppRun.servers();
        AppRun.signIn(AppRun.STUDENT);
        // the settings that point the TCP push link, the box channel and uploads at this machine's stand-ins
        XHSPUtil.put(XhApplication.KEY_SERVER_PORT, (long) AppRun.servers().pushPort());
        System.setProperty("ws.box.port", String.valueOf(URI.create(AppRun.servers().boxChannelUrl()).getPort()));
        System.setProperty("fileserver.upload.url", AppRun.servers().uploadUrl());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivityActivity.class,
                AppRun.launchIntent(AppRun.STUDENT)).setup();
        final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        while (screen != null) {
            final Activity shown = screen.get();
            // The app runs (its requests answer) until this screen hands on or shows the courses.
            AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return host.peekNextStartedActivity() != null
                            || CourseListTest.withText(shown.getWindow().getDecorView(), COURSE) != null;
                }
            }, 15000);
            shoot(shown);
            if (shown.isFinishing()) {
                // the host destroys a screen that finishes
                screen.pause().stop().destroy();
            }
            Intent next = host.getNextStartedActivity();
            screen = next == null ? null : start(next);
        }
        if (shots != 2 || !reached) {
            throw new AssertionError("the app did not reach the course list once");
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void shoot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        reached = activity instanceof MainActivity && CourseListTest.withText(decor, COURSE) != null;
        System.out.println("screen " + file.getPath());
    }
}
