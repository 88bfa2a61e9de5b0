/*
 * Robolectric tests of PersonalInfoActivity, which is opened from MainActivity's toolbar_action_4
 * button. The first test waits for the credit in the main toolbar and checks the id and credit the
 * info screen shows at once. It then checks the name, sex, school and grade loaded from the
 * classroom server and the user row stored from them. After planting one URL cache row backed by a
 * real file, it counts avatar taps up to the clear. The second test signs in as
 * CreditsTest.REFUSED and checks that the server's error reaches a toast while no name is shown or
 * stored.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.ztktstudent.bean.daobean.UrlCache;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.PersonalInfoActivity;
import com.zalnerex.greendao.UserDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the personal info screen shows and stores the user's data; seven taps on the avatar clear the caches. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Test
    public void showsUserAndSevenTapsClearCaches() throws Exception {
        final MainActivity main = AppRun.startTo(MainActivity.class);
        // The expected credit is read from the server's own record, so the test follows whatever
        // value it holds.
        final String credit = String.valueOf(AppRun.servers().classroom().credits(AppRun.STUDENT).get("credit"));
        // Waits up to 10 s for the toolbar to show that credit before the info screen is opened.
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credit.equals(CreditsTest.text(main, R.id.toolbar_action_5));
            }
        }, 10000);
        main.findViewById(R.id.toolbar_action_4).performClick();
        // The click queues the start on the application's shadow, where it is read back.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, next).setup().get();
        assertEquals(String.valueOf(AppRun.STUDENT), text(info, R.id.Studentid));
        assertEquals(credit, text(info, R.id.indegral_num));

        final Map<String, Object> user = AppRun.servers().classroom().user(AppRun.STUDENT);
        // The name arrives later from the server; sex, school and grade are checked only once the
        // name is shown.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.get("sUserName").equals(text(info, R.id.personalName));
            }
        }, 10000));
        assertEquals(user.get("sUserSex"), text(info, R.id.personalSex));
        assertEquals(user.get("sSchoolName"), text(info, R.id.personalSchool));
        assertEquals(user.get("sGrade"), text(info, R.id.personalDiscipline));
        // The row for the student's id must carry the same name and school the server returned.
        User stored = DbUtil.getUserService().queryBuilder()
                .where(UserDao.Properties.IUserId.eq(String.valueOf(AppRun.STUDENT))).unique();
        assertEquals(user.get("sUserName"), stored.getSUserName());
        assertEquals(user.get("sSchoolName"), stored.getSSchoolName());

        // A real temp file backs the cache row so its deletion can be checked.
        File cached = File.createTempFile("cache", ".png");
        DbUtil.getUrlCacheFunction().insertOrUpdate(
                new UrlCache(null, "md5", "http://127.0.0.1/a.png", cached.getPath(), 2, 2, 1L));
        // Six taps leave the cache untouched; the seventh removes the row, deletes the file and
        // shows the toast.
        for (int i = 0; i < 6; i++) {
            info.findViewById(R.id.im_avatar).performClick();
        }
        assertEquals(1, DbUtil.getUrlCacheFunction().count());
        info.findViewById(R.id.im_avatar).performClick();
        assertEquals(0, DbUtil.getUrlCacheFunction().count());
        assertFalse(cached.exists());
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUserSeesWhyAndNothingIsStored() throws Exception {
        MainActivity main = CreditsTest.startAs(CreditsTest.REFUSED);
        main.findViewById(R.id.toolbar_action_4).performClick();
        final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000));
        assertEquals("user 30099 not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(info, R.id.personalName));
        // The refused user's row is expected to exist but with no name set.
        assertEquals(null, DbUtil.getUserService().queryBuilder()
                .where(UserDao.Properties.IUserId.eq(String.valueOf(CreditsTest.REFUSED))).unique().getSUserName());
    }

    @After
    public void tearDown() {
        // Reuses CreditsTest's instance cleanup through a new instance.
        new CreditsTest().tearDown();
    }

    private static String text(PersonalInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
