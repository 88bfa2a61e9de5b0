/*
 * Checks the download cache under the question screens through UrlCache rows and their
 * stateDownload values. The first test waits for a question's text, finds one cached row with
 * state 2 and its file on disk, then changes the server's file and refreshes; the rebuilt screen
 * must still show the first text. The other two tests send a correction whose file is missing or
 * is an XML error body, and they expect a "下载失败错误码：" toast and state 3. Courses are opened and
 * answers awaited through CorrectionTest helpers.
 */
package com.xh.ztktstudent;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.ztktstudent.bean.daobean.UrlCache;
import com.xh.ztktstudent.work.ui.impl.QuestionTextFragment;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.UrlCacheDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: the download cache (CacheUtil, the UrlCache table) under the question screens. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    /**
     * Both the first fetch and the rebuilt screen after the refresh must show exactly this text.
     */
    static final String TEXT = "计算 23 × 14，写出竖式。";

    /**
     * Returns null when the container holds no fragment, the fragment has no view yet, or no such
     * TextView exists, so early polls fail the comparison instead of throwing.
     */
    static String shownText(WorkActivity work) {
        Fragment f = work.getSupportFragmentManager().findFragmentById(R.id.fram_questionContent);
        TextView text = f == null || f.getView() == null ? null : (TextView) f.getView().findViewById(R.id.text_questionContent);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void fetchedQuestionTextIsUsedAgain() throws Exception {
        final WorkActivity work = CorrectionTest.openCourse("数学 两位数乘法");
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TEXT.equals(shownText(work));
            }
        }, 10000));
        // The leading % matches any URL ending in text-500011.txt, whatever the host; exactly one
        // row means the file was cached once.
        List<UrlCache> rows = DbUtil.getUrlCacheFunction().queryBuilder()
                .where(UrlCacheDao.Properties.Url.like("%text-500011.txt")).list();
        assertEquals(1, rows.size());
        // State 2 goes with a file present on disk here, while both failure tests expect 3.
        assertEquals(2, rows.get(0).getStateDownload());
        assertTrue(new File(rows.get(0).getPath()).isFile());

        // The server's copy changes; the screen, built anew by the refresh, shows the fetched one.
        AppRun.servers().files().put("text-500011.txt", "changed".getBytes("UTF-8"));
        // The old fragment is kept so the poll can require a new instance, proving that the
        // refresh rebuilt the screen.
        final Fragment before = work.getSupportFragmentManager().findFragmentById(R.id.fram_questionContent);
        work.findViewById(R.id.course_toolbar_action_refresh_work).performClick();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment now = work.getSupportFragmentManager().findFragmentById(R.id.fram_questionContent);
                // The server now holds "changed", so still seeing TEXT means the rebuilt screen
                // read the cached copy.
                return now != before && now instanceof QuestionTextFragment && TEXT.equals(shownText(work));
            }
        }, 10000));
    }

    @Test
    public void failedCorrectionDownloadIsReported() throws Exception {
        final WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        CorrectionTest.awaitTextAnswer(work, true);
        // This name is never put on the file server, so its download fails.
        final String url = AppRun.servers().filesUrl() + "/files/correct-gone.str";
        AppRun.Teacher teacher = new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
        // A teacher connection with id 40001 sends the correction order for question 500001
        // through the channel.
        teacher.order("300011", CorrectionTest.correction("500001", url));
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null is checked first because no toast may have shown yet; only the prefix is
                // matched, so any error code passes.
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().startsWith("下载失败错误码：");
            }
        }, 15000));
        List<UrlCache> rows = DbUtil.getUrlCacheFunction().queryBuilder()
                .where(UrlCacheDao.Properties.Url.like("%correct-gone.str")).list();
        // rows.get(0) throws if no row was stored, so an unrecorded URL also fails the test.
        assertEquals(3, rows.get(0).getStateDownload());
        // Closes the channel connection this test opened.
        teacher.closeBlocking();
    }

    @Test
    public void serverErrorPageCountsAsAFailedDownload() throws Exception {
        WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        CorrectionTest.awaitTextAnswer(work, false);
        // The file exists, but its body is an XML error document, which must end in the same
        // failed state with errorCode2004 in the toast.
        String url = AppRun.servers().files().put("correct-error.str", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Error><Code>NoSuchKey</Code></Error>").getBytes("UTF-8"));
        // Unlike the previous test, the correction arrives through the push link instead of a
        // teacher connection.
        CorrectionTest.joinPushLink();
        CorrectionTest.push(32006, CorrectionTest.correction("500001", url));
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ("下载失败错误码：" + ErrorCodeConstants.errorCode2004).equals(ShadowToast.getTextOfLatestToast());
            }
        }, 15000));
        List<UrlCache> rows = DbUtil.getUrlCacheFunction().queryBuilder()
                .where(UrlCacheDao.Properties.Url.like("%correct-error.str")).list();
        assertEquals(3, rows.get(0).getStateDownload());
    }
}
