/*
 * Robolectric tests of the app's start: startTo sets the signed-in user together with a registry
 * address, builds SplashActivityActivity from the launcher intent, waits for it to start a chosen
 * screen, and then builds that screen. freshProcess runs before each test, and tests call it again
 * to restart: it destroys the screens in running, newest first, and clears the static address
 * table and box flags. Tests then read the address table, the cached serverList, the local
 * database, dialogs and toasts. deadUrl gives a local address with no listener, standing for a
 * registry or box that does not answer.
 */
package com.xh.ztktstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.Server;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.SplashActivityActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.UserDao;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.Registry;
import standin.server.StandIns;

import static com.xh.ztktstudent.CourseListTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the app's start: address look-up (J2), exit gate (J1), forced-rework list (J4), box health (J5). */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * Class id sent as the classid extra when the 语文 古诗两首 row is tapped; ForceReworkList rows
     * carry it too.
     */
    private static final String CHINESE = "10000004005121";
    /**
     * Class id opened directly in WorkActivity with jumpway 1; with the box down, that screen
     * finishes with the box_is_unhealth toast.
     */
    private static final String MICRO = "10000004005123";
    private StandIns servers;
    /**
     * The application's shadow records each activity the app starts; getNextStartedActivity hands
     * back one and removes it.
     */
    private ShadowApplication host;
    /**
     * Every controller built here, kept in build order so freshProcess can close them newest
     * first.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // The app's last run ends: its screens close.
        for (int i = running.size() - 1; i >= 0; i--) {
            // JUnit makes a new instance for each test, so this list is empty at @Before; it holds
            // screens only when a test calls freshProcess itself to restart.
            running.get(i).pause().stop().destroy();
        }
        running.clear();
        servers = AppRun.servers();
        host = shadowOf(RuntimeEnvironment.getApplication());
        // A new process: the app's static state starts empty.
        XhApplication.setAddrTable(null);
        // These fields are static and outlive a test, so a box found earlier would otherwise carry
        // over.
        CommonRequestUtil.isHaveBox = false;
        XhApplication.isBoxAble = false;
        XhApplication.isBoxChecked = false;
    }

    @Test
    public void lookupFillsAddressTableAndServerList() throws Exception {
        startTo(servers.registryUrl(), MainActivity.class);
        AddrTable table = XhApplication.getAddrTable();
        assertEquals(servers.restUrl(), table.getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_SERVER).getTcpIp());
        assertEquals(servers.boxUrl(), table.getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_SCHOOL_BOX).getTcpIp());
        assertEquals(servers.channelUrl(), table.getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_CHANNEL).getTcpIp());
        // serverList is stored as JSON of Server[]; three entries, with the REST address first,
        // show the look-up result was saved for later starts.
        Server[] cached = new Gson().fromJson(CommonUtil.getString(AppRun.app(), "serverList"), Server[].class);
        assertEquals(3, cached.length);
        assertEquals(servers.restUrl(), cached[0].getsServerIp());
        // The start also stores the student as a user row in the local database.
        assertNotNull(DbUtil.getUserService().queryBuilder()
                .where(UserDao.Properties.IUserId.eq(String.valueOf(AppRun.STUDENT))).unique());
    }

    @Test
    public void registryDownStartsOnCachedAddresses() throws Exception {
        startTo(servers.registryUrl(), MainActivity.class);
        // The first start cached the addresses; freshProcess clears the static table, so the
        // address read below can only come from that cache.
        freshProcess();
        MainActivity main = startTo(deadUrl(), MainActivity.class);
        assertEquals(servers.restUrl(),
                XhApplication.getAddrTable().getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_SERVER).getTcpIp());
        // The cached list still holds a box entry even though the registry never answered.
        assertTrue(CommonRequestUtil.isHaveBox);
        assertTrue(showsWithin(main, "语文 古诗两首"));
    }

    @Test
    public void registryDownOnFirstRunStillStartsWithoutAddresses() throws Exception {
        // With no cache and no registry, MainActivity is still reached, but with no table and no
        // box.
        assertNotNull(startTo(deadUrl(), MainActivity.class));
        assertNull(XhApplication.getAddrTable());
        assertFalse(CommonRequestUtil.isHaveBox);
    }

    @Test
    public void withoutUsidTheExitDialogShows() throws Exception {
        AppRun.signIn(AppRun.STUDENT);
        // A bare intent, unlike AppRun.launchIntent, carries no usid, so the splash shows the
        // login_from_platform dialog.
        Robolectric.buildActivity(SplashActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivityActivity.class)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog.getWindow().getDecorView(), AppRun.app().getString(R.string.login_from_platform)));
        // never() keeps runUntil going for the full 2000 ms; in that time the splash must start no
        // screen and fill no table.
        AppRun.runUntil(never(), 2000);
        assertNull(host.getNextStartedActivity());
        assertNull(XhApplication.getAddrTable());
    }

    @Test
    public void reworkListAtSplashOpensWorkOnTheQuestion() throws Exception {
        // An earlier run: the student opened the course and saw the answered question.
        MainActivity main = startTo(servers.registryUrl(), MainActivity.class);
        assertTrue(showsWithin(main, "语文 古诗两首"));
        AppRun.runUntil(never(), 1100);
        View row = withText(main.getWindow().getDecorView(), "语文 古诗两首");
        // withText finds the inner text view; climbing parents until the next one is the
        // RecyclerView gives the whole row item, which is what gets clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = host.getNextStartedActivity();
        assertEquals(CHINESE, open.getStringExtra("classid"));
        running.add(Robolectric.buildActivity(WorkActivity.class, open).setup());
        // Polls the local database for up to 10 s until question 500001 is marked both seen and
        // answered.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Question q = (Question) DbUtil.getClassReviewService().queryBuilder()
                        .where(QuestionDao.Properties.QuestionId.eq("500001")).unique();
                return q != null && q.getSightStatus() && q.getAnswerStatus();
            }
        }, 10000));
        // The teacher asks for the question again; the next start loads the list and prompts.
        servers.classroom().addRedo(AppRun.STUDENT, CHINESE, "500001", 1);
        // The restart clears static state but keeps the database, so the answered question is
        // still there when the list loads.
        freshProcess();
        // The ready check holds startTo until the addresses and at least one rework row exist,
        // before it waits for MainActivity.
        main = startTo(servers.registryUrl(), MainActivity.class, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XhApplication.getAddrTable() != null && DbUtil.getForceReworkListFunction().count() > 0;
            }
        });
        List<ForceReworkList> reworks = DbUtil.getForceReworkListFunction().queryBuilder().list();
        assertFalse(reworks.isEmpty());
        assertEquals(CHINESE, reworks.get(0).getClassId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog.getWindow().getDecorView(), main.getString(R.string.prompt_repeat)));
        // Answering yes starts WorkActivity on CHINESE and question 500001, and marks the rework
        // row checked, stored as 1.
        withText(dialog.getWindow().getDecorView(), main.getString(R.string.say_yes)).performClick();
        Intent work = host.getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(CHINESE, work.getStringExtra("classid"));
        assertEquals("500001", work.getStringExtra("questId"));
        assertEquals(1, DbUtil.getForceReworkListFunction().queryBuilder().list().get(0).getIsChecked());
    }

    @Test
    public void healthyBoxIsUsedForTheCourseList() throws Exception {
        MainActivity main = startTo(servers.registryUrl(), MainActivity.class);
        // isBoxAble turns true only after the box check passes; the course list is read only after
        // that.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XhApplication.isBoxAble;
            }
        }, 10000));
        assertTrue(showsWithin(main, "科学 植物的一生"));
    }

    @Test
    public void silentBoxLeavesItUnusedAndClosesInSchoolCourse() throws Exception {
        // A separate registry whose box address is a dead port, while KT and the channel stay on
        // the shared servers.
        Map<String, String> addresses = new LinkedHashMap<>();
        addresses.put(StandIns.KT, servers.restUrl());
        addresses.put(StandIns.CHANNEL, servers.channelUrl());
        addresses.put(StandIns.BOX, deadUrl());
        Registry registry = new Registry(0, addresses);
        registry.start();
        // freshProcess does not know this registry, so finally stops it even when an assertion
        // fails.
        try {
            MainActivity main = startTo(registry.base(), MainActivity.class);
            assertTrue(showsWithin(main, "科学 植物的一生"));
            // The box is listed (isHaveBox) but unreachable (isBoxAble stays false).
            assertTrue(CommonRequestUtil.isHaveBox);
            assertFalse(XhApplication.isBoxAble);
            Intent intent = new Intent(main, WorkActivity.class);
            intent.putExtra("classid", MICRO);
            intent.putExtra("jumpway", 1);
            final WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
            // The MICRO class needs the box, so the screen finishes by itself; the wait allows up
            // to 10 s.
            assertTrue(AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return work.isFinishing();
                }
            }, 10000));
            assertEquals(work.getString(R.string.box_is_unhealth), ShadowToast.getTextOfLatestToast());
        } finally {
            registry.stop();
        }
    }

    // ---- helpers

    private <T extends Activity> T startTo(String registry, Class<T> next) throws Exception {
        // null means there is nothing to wait for before the splash hands on.
        return startTo(registry, next, null);
    }

    /** As the launcher starts the app; ready: what the servers have answered before the splash's 1.5 s run out. */
    private <T extends Activity> T startTo(String registry, final Class<T> next, Callable<Boolean> ready) throws Exception {
        // The user record carries the registry address the splash looks up; tests pass deadUrl
        // here to make the look-up fail.
        CPVDUserData.setUser(RuntimeEnvironment.getApplication(),
                new CPVDUser(AppRun.STUDENT, AppRun.SCHOOL, 1, registry, "tablet-1"));
        // Kept in running so that freshProcess also closes the splash.
        running.add(Robolectric.buildActivity(SplashActivityActivity.class, AppRun.launchIntent(AppRun.STUDENT)).setup());
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper in 10 ms steps until ready holds or 10 s pass; a timeout here is
        // not an error, because the wait below decides the outcome.
        while (ready != null && !ready.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A one-element array lets the anonymous Callable hand the intent back.
        final Intent[] started = new Intent[1];
        assertTrue("splash did not start " + next.getSimpleName(), AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll removes the next started intent; intents for other screens are
                // dropped, so only a start of next ends the wait, within 15 s.
                Intent i = host.getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(next.getName())) {
                    started[0] = i;
                }
                return started[0] != null;
            }
        }, 15000));
        // Robolectric does not launch started activities, so the screen is built from the recorded
        // intent.
        ActivityController<T> screen = Robolectric.buildActivity(next, started[0]).setup();
        running.add(screen);
        return screen.get();
    }

    /**
     * Polls for up to 10 s for any view in the window showing the text; it returns false instead
     * of failing, which is why callers wrap it in assertTrue.
     */
    private static boolean showsWithin(final Activity activity, final String text) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.getWindow().getDecorView(), text) != null;
            }
        }, 10000);
    }

    /**
     * A condition that never holds, so runUntil runs the app for its whole timeout as a plain
     * wait.
     */
    private static Callable<Boolean> never() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        };
    }

    private static String deadUrl() throws Exception {
        // Port 0 makes the system pick a free port; closing the socket at once leaves a local
        // address that refuses connections.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + port;
    }
}
