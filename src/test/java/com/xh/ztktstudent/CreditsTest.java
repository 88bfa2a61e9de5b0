/*
 * Runs the app under Robolectric and checks the credits badge in the toolbar and the credit rank
 * screen. The first test waits for the badge to show the credit value the local server reports. It
 * then seeds a cached rank under "rankBean" and opens the rank screen, which must show the cached
 * row first and the server's rows once they arrive; the fresh rank is written back to the cache,
 * and the right header button passes the credit on to the personal info screen. The second test
 * signs in as a student the server refuses: an error dialog appears with no badge, and the rank
 * screen keeps the cached rows after its fetch fails. The helpers text, rows and find read what is
 * on screen, and tearDown removes the refused student's user row.
 */
package com.xh.ztktstudent;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.ztktstudent.other.ui.impl.IntegralRankActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.PersonalInfoActivity;
import com.zalnerex.greendao.UserDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the credits badge on the course list and the rank list (cache first, then fresh). */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    /**
     * User id whose requests the server refuses; startAs signs in with it, and tearDown deletes
     * its user row afterwards.
     */
    static final long REFUSED = 30099;

    /** The database outlives the test: the app keeps one user row, so the refused student's goes. */
    @After
    public void tearDown() {
        // Only the row whose IUserId equals this id, as a string, is deleted; entities already
        // loaded stay attached to the DAO session.
        DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(String.valueOf(REFUSED)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Test
    public void badgeThenRankFromCacheThenFresh() throws Exception {
        final MainActivity main = AppRun.startTo(MainActivity.class);
        // String.valueOf turns the server's value into the expected badge text, so a numeric 12
        // becomes "12", and a missing key becomes "null".
        final String credit = String.valueOf(AppRun.servers().classroom().credits(AppRun.STUDENT).get("credit"));
        // The credits load asynchronously, so this polls for up to 10000 ms; while the badge is
        // hidden, text returns null and equals is false.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credit.equals(text(main, R.id.toolbar_action_5));
            }
        }, 10000));

        // The cached class name differs from the server's "三年级二班", so cached rows and fresh rows
        // can be told apart.
        CommonUtil.put(AppRun.app(), "rankBean",
                "{\"className\":\"旧班级\",\"creditRankList\":[{\"studentId\":30001,\"studentName\":\"李明\",\"credits\":3}]}");
        main.findViewById(R.id.toolbar_action_3).performClick();
        // Robolectric only records the started intent, so the test builds the rank activity itself
        // from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntegralRankActivity.class.getName(), next.getComponent().getClassName());
        // Only create() runs here, so the two checks below see the screen as onCreate left it,
        // already filled from the cache.
        ActivityController<IntegralRankActivity> rank = Robolectric.buildActivity(IntegralRankActivity.class, next).create();
        final IntegralRankActivity screen = rank.get();
        // rows joins name, class and credits label with spaces, and List.toString adds the
        // brackets.
        assertEquals("[李明 旧班级 总积分：3分]", rows(screen).toString());
        // The badge on this screen shows the cached credits, 3, not the server value.
        assertEquals("3", text(screen, R.id.toolbar_action_5));

        rank.start().resume().visible();
        final List<String> fresh = new ArrayList<>();
        // The expected rows follow the server's order, because rows(screen).equals(fresh) compares
        // the lists element by element.
        for (Object r : (List<?>) AppRun.servers().classroom().rank(AppRun.STUDENT).get("creditRankList")) {
            Map<?, ?> m = (Map<?, ?>) r;
            fresh.add(m.get("studentName") + " 三年级二班 总积分：" + m.get("credits") + "分");
        }
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(screen).equals(fresh);
            }
        }, 10000));
        // Once the fresh rank is shown, the badge holds the same credit value as the course list.
        assertEquals(credit, text(screen, R.id.toolbar_action_5));
        // The fresh response replaced the seeded cache under "rankBean".
        assertTrue(CommonUtil.getString(AppRun.app(), "rankBean").contains("三年级二班"));
        Thread.sleep(1000); // the header's double-click guard measures real time
        screen.findViewById(R.id.toolbar_action_4).performClick();
        // The right header button must open personal info. The -1 default makes the check fail if
        // the integralInfo extra is absent.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(credit, String.valueOf(next.getIntExtra("integralInfo", -1)));
    }

    @Test
    public void refusedStudentSeesWhyAndKeepsTheCachedRank() throws Exception {
        // The flag is static, so a value left by an earlier test in the same JVM would carry over.
        CommonDialogUtil.isShow = false; // no dialog is up when the app starts
        final MainActivity main = startAs(REFUSED);
        // The stand-in no longer knows the student (22003): no badge, a dialog says why.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // find returns null until the latest dialog is showing and contains this text.
                return find(ShadowDialog.getLatestDialog(), "错误码:10400322003") != null;
            }
        }, 10000));
        // text returns null when the view is missing, is not a TextView, or is not VISIBLE, so
        // this checks that the badge is not shown.
        assertEquals(null, text(main, R.id.toolbar_action_5));
        // Confirms the error dialog so that it does not stay up over the rank screen.
        find(ShadowDialog.getLatestDialog(), "确定").performClick();

        CommonUtil.put(AppRun.app(), "rankBean",
                "{\"className\":\"旧班级\",\"creditRankList\":[{\"studentId\":30001,\"studentName\":\"李明\",\"credits\":3}]}");
        main.findViewById(R.id.toolbar_action_3).performClick();
        // setup() runs create, start, resume and visible in one call, unlike the stepwise build in
        // the first test.
        final IntegralRankActivity screen = Robolectric.buildActivity(IntegralRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(ShadowDialog.getLatestDialog(), "获取积分榜失败") != null;
            }
        }, 10000));
        // A failed fetch leaves the cached row in place.
        assertEquals("[李明 旧班级 总积分：3分]", rows(screen).toString());
    }

    /** AppRun.startTo for another signed-in user, on a tablet that holds no user row yet. */
    static MainActivity startAs(long userId) throws Exception {
        // Every user row is removed first, so the signed-in user's row is the only one stored.
        DbUtil.getUserService().deleteAll();
        AppRun.signIn(userId);
        return AppRun.launch(userId, MainActivity.class).get();
    }

    /** The showing dialog's view with this text, or null. */
    static View find(Dialog dialog, String text) {
        // Searches only the dialog's decor view, and only while the dialog is showing; a null or
        // dismissed dialog gives null.
        return dialog != null && dialog.isShowing() ? CourseListTest.withText(dialog.getWindow().getDecorView(), text) : null;
    }

    static String text(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /** The rank rows as the adapter binds them: name, class, credits. */
    static List<String> rows(IntegralRankActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position through the adapter rather than read
            // from on-screen children, so rows are read even before layout. A null adapter gives
            // an empty list.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(((TextView) h.itemView.findViewById(R.id.item_name)).getText() + " "
                    + ((TextView) h.itemView.findViewById(R.id.item_class)).getText() + " "
                    + ((TextView) h.itemView.findViewById(R.id.item_all_integral)).getText());
        }
        return rows;
    }
}
