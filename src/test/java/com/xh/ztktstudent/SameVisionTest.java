/*
 * Robolectric tests of SameVisionActivity, the slide screen a teacher opens and drives over the
 * channel, which a student can also open with the PPT button. teacherOnline connects an
 * AppRun.Teacher once the app's center client is open. The teacher then sends orders by code with
 * JSON bodies, and the tests watch the results through starts queued on the application, the
 * WebView's last loaded URL and the HandWritingView's strokes. SameVisionActivity keeps static
 * state, which tearDown resets after each test. tapRow, tapUntil and shows are also called from
 * other tests to open screens from the course list, and the last test calls PptModel.downloadPPT
 * directly.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.WsUtil;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.classroom.model.impl.PptModel;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the teacher's same vision (channel 300021..300026) and the student's own PPT button. */
@RunWith(RobolectricTestRunner.class)
public class SameVisionTest {
    static final String ZIP_COURSE = "10000004005121";
    static final String SEVEN_Z_COURSE = "10000004005122";

    @After
    public void tearDown() {
        // These setters put SameVisionActivity's static start activity, started flag, class id and
        // download flag back, so the next test does not inherit them.
        SameVisionActivity.setStartActivity(null);
        SameVisionActivity.setStarted(false);
        SameVisionActivity.setSameVisionClassId("");
        SameVisionActivity.setPptDownLoaded(false);
    }

    static Intent next(final Class<?> type, long ms) throws Exception {
        final Intent[] found = new Intent[1];
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one queued start. Starts of other types are consumed and
                // dropped, and the first match is kept.
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        }, ms);
        // runUntil's result is not checked here; the null check fails instead, with a message
        // naming the screen.
        assertNotNull(type.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    static boolean loaded(final WebView web, final String url) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the last URL given to the WebView, polling for up to 5 s.
                return url.equals(shadowOf(web).getLastLoadedUrl());
            }
        }, 5000);
    }

    /** Starts the app to the course list and, once its channel is open, connects the teacher of 40001. */
    static AppRun.Teacher teacherOnline() throws Exception {
        AppRun.startTo(MainActivity.class);
        // Polls for up to 10 s; the teacher connects only after the client is open.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen();
            }
        }, 10000));
        return new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
    }

    @Test
    public void teacherOpensDrivesAndClosesSlides() throws Exception {
        AppRun.Teacher teacher = teacherOnline();
        try {
            // Order 300021 with sameVision 1 opens the screen for the course; with 0, further
            // down, it closes it.
            teacher.order("300021", "{\"sameVision\":1,\"courseId\":\"" + ZIP_COURSE + "\"}");
            Intent open = next(SameVisionActivity.class, 20000);
            assertEquals(ZIP_COURSE, open.getStringExtra("KEY_CLASS_ID"));
            SameVisionActivity screen = Robolectric.buildActivity(SameVisionActivity.class, open).setup().get();
            WebView web = screen.findViewById(R.id.webview_ppt);
            String page = shadowOf(web).getLastLoadedUrl();
            // The page must be a file URL ending in /ppt/<course>/xhppt/index.html with role=1.
            assertTrue(page, page.startsWith("file://") && page.endsWith("/ppt/" + ZIP_COURSE + "/xhppt/index.html?role=1"));

            teacher.order("300022", "{\"courseId\":\"" + ZIP_COURSE + "\",\"index\":2,\"step\":1,\"trigger\":0,\"back\":false,\"tm\":7}");
            // The fields of order 300022 pass in order into goToPosition: index 2, step 1, trigger
            // 0, back false, tm 7.
            assertTrue(loaded(web, "javascript:goToPosition(2,1,0,false,7)"));
            teacher.order("300026", "{\"courseId\":\"" + ZIP_COURSE + "\",\"opened\":true}");
            // Order 300026 with opened true calls setFullscreen(true).
            assertTrue(loaded(web, "javascript:setFullscreen(true)"));

            final HandWritingView ink = screen.findViewById(R.id.handView);
            // Moves back to slide 0 before the ink order, whose pptIndex is 0.
            teacher.order("300022", "{\"courseId\":\"" + ZIP_COURSE + "\",\"index\":0,\"step\":0,\"trigger\":0,\"back\":false,\"tm\":8}");
            // The three events, with MotionEvent action codes down (0), move (2) and up (1), make
            // one stroke.
            teacher.order("300024", "{\"pptIndex\":0,\"strokeStyle\":{\"inputType\":1,\"color\":1,\"lineType\":1},"
                    + "\"motionEvent0s\":[{\"action\":0,\"x\":10,\"y\":10,\"pressure\":1},"
                    + "{\"action\":2,\"x\":60,\"y\":40,\"pressure\":1},{\"action\":1,\"x\":90,\"y\":80,\"pressure\":1}]}");
            assertTrue(AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ink.getStrokes().isEmpty();
                }
            }, 5000));
            // Order 300023 turns to page 1 through jumpPageIndex(1).
            teacher.order("300023", "{\"pptIndex\":1,\"pptIndexRaw\":1}");
            assertTrue(loaded(web, "javascript:jumpPageIndex(1)"));
            assertTrue(ink.getStrokes().isEmpty()); // page 1 has its own, empty, ink

            teacher.order("300021", "{\"sameVision\":0,\"courseId\":\"" + ZIP_COURSE + "\"}");
            final SameVisionActivity shown = screen;
            // Closing is awaited on the same screen instance built above; after it the started
            // flag must be false.
            assertTrue(AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown.isFinishing();
                }
            }, 5000));
            assertFalse(SameVisionActivity.isStarted());
        } finally {
            teacher.closeBlocking();
        }
    }

    /** Once the screen has been in the background (state saved) and back, a volume key leaves it open. */
    @Test
    public void aVolumeKeyAfterTheBackgroundKeepsTheSlidesOpen() throws Exception {
        AppRun.Teacher teacher = teacherOnline();
        try {
            teacher.order("300021", "{\"sameVision\":1,\"courseId\":\"" + ZIP_COURSE + "\"}");
            ActivityController<SameVisionActivity> screen =
                    Robolectric.buildActivity(SameVisionActivity.class, next(SameVisionActivity.class, 20000)).setup();
            // Takes the screen to the background with its state saved and back again before the
            // key press.
            screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
            screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(screen.get().isFinishing());
        } finally {
            teacher.closeBlocking();
        }
    }

    /** Taps the course list's row that shows text (the course title) until it opens the screen. */
    static Intent tapRow(final MainActivity main, final String text, Class<?> opens) throws Exception {
        final RecyclerView list = main.findViewById(R.id.recycler_view);
        final View[] row = new View[1];
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out by hand at 1280 by 4000 on each poll; without
                // a layout pass a RecyclerView attaches no rows as children.
                list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1280, 4000);
                // Stops at the first row whose view tree shows the text.
                for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                    if (shows(list.getChildAt(i), text)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        }, 10000));
        View v = row[0];
        // Descends through first children until it reaches a view with a click listener; a leaf
        // without one is tapped as it is.
        while (!v.hasOnClickListeners() && v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return tapUntil(v, opens);
    }

    /** Taps until the screen opens: the app's double-click guard (DoubleClick) drops a tap within 1 s of the last one. */
    static Intent tapUntil(final View v, final Class<?> opens) throws Exception {
        final Intent[] found = new Intent[1];
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Taps again on every poll; starts of other types are consumed and dropped.
                v.performClick();
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(opens.getName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        }, 5000));
        return found[0];
    }

    static boolean shows(View v, String text) {
        // Matches with contains, so text that is part of a longer string also counts. The search
        // is depth first through every child.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pptButtonOpensUnpacked7zSlidesForTheStudent() throws Exception {
        MainActivity main = AppRun.startTo(MainActivity.class);
        // The course row for this title opens WorkActivity, and its PPT button is awaited until it
        // is visible and the pie view is gone.
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, tapRow(main, "数学 两位数乘法", WorkActivity.class)).setup().get();
        final View ppt = work.findViewById(R.id.course_toolbar_action_ppt_play);
        final View pie = work.findViewById(R.id.downloadPieView);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ppt.getVisibility() == View.VISIBLE && pie.getVisibility() == View.GONE;
            }
        }, 20000));
        ClassList course = DbUtil.getClassListService().queryBuilder()
                .where(ClassListDao.Properties.CourseId.eq(SEVEN_Z_COURSE)).unique();
        // The slide folder recorded in the stored course row must hold xhppt/index.html.
        assertTrue(new File(course.getPptPath(), "xhppt/index.html").isFile());

        Intent open = tapUntil(ppt, SameVisionActivity.class);
        // The student's own opening carries PLAYABLE 1; the default 0 would fail.
        assertEquals(1, open.getIntExtra(SameVisionActivity.PLAYABLE, 0));
        SameVisionActivity screen = Robolectric.buildActivity(SameVisionActivity.class, open).setup().get();
        WebView web = screen.findViewById(R.id.webview_ppt);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ppt/" + SEVEN_Z_COURSE + "/xhppt/index.html?role=1"));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // The WebView's touch listener returns false for a down event, so the touch is not
        // consumed.
        assertFalse(shadowOf(web).getOnTouchListener().onTouch(web, down));
    }

    @Test
    public void aBadZipFailsAndLeavesNoFolder() throws Exception {
        AppRun.startTo(MainActivity.class);
        // A short byte array served as broken.zip.
        byte[] bad = {'P', 'K', 3, 4, 9, 9, 9, 9, 9, 9, 9, 9};
        String url = AppRun.servers().files().put("broken.zip", bad);
        final String[] result = new String[1];
        // Each callback writes the result string, success with its data and fail with its code, so
        // the poll can end either way.
        new PptModel().downloadPPT(url, ZIP_COURSE, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
            @Override
            public void success(Object data) {
                result[0] = "success " + data;
            }

            @Override
            public void fail(int code, String message) {
                result[0] = "fail " + code;
            }
        });
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }, 10000));
        assertEquals("fail " + ErrorCodeConstants.errorCode2003, result[0]);
        // After the failure no folder is left for the course under the base path's ppt folder.
        assertFalse(new File(com.xh.common.db.FileUtil.getBaseFilePath() + "/ppt/" + ZIP_COURSE).exists());
    }
}
