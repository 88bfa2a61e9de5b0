/*
 * Robolectric tests of the work board for a question: the count in WorkActivity's toolbar, the
 * board screen that lists the class's answers, and its detail screen. Changes come from the server
 * side, such as admitting a student and posting an answer, or pushing show messages over the push
 * link. Each test then waits with AppRun.runUntil, under a time limit, for the screen to catch up.
 * The first test also hands the board's result back to WorkActivity to check the count it returns,
 * and the last calls WorkBoardModel directly to check that its callback fires once.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xh.common.db.entity.WorkBoard;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.other.model.impl.WorkBoardModel;
import com.xh.ztktstudent.other.ui.impl.WorkBoardActivity;
import com.xh.ztktstudent.other.ui.impl.WorkBoardDetailActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the work board of a question, its detail screen and the count handed back to the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class WorkBoardTest {
    /**
     * Course id for the server calls; the tests expect it to be the course that
     * CorrectionTest.POEMS opens, since changes made under it show on that screen.
     */
    static final String COURSE = "10000004005121";

    /**
     * Reads the text of a TextView under root; it throws when the view is missing, so polling
     * callers check for null first.
     */
    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void boardShowsTheClassAnswersWithNamesAndHandsTheCountBack() throws Exception {
        final WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        final View screen = work.getWindow().getDecorView();
        // Waits up to 10 s for the count view to exist and end in 份, since the count appears only
        // some time after the screen opens.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.work_board_count_tv) != null
                        && text(screen, R.id.work_board_count_tv).endsWith("份");
            }
        }, 10000));
        // Strips 份 to get the number, so 3份 gives 3; the later checks are relative to it, so the
        // test does not depend on how many answers the server starts with.
        int shown = Integer.parseInt(text(screen, R.id.work_board_count_tv).replace("份", ""));
        // Meanwhile one more student joins and answers; the board shows one more.
        AppRun.servers().classroom().admit(30004, COURSE);
        // Stores the answer text as a file; the address it returns goes into the answer below.
        String page = AppRun.servers().files().put("answer-30004.txt", "床前明月光".getBytes("UTF-8"));
        // The answer field is itself a JSON string holding answerTextList with that address, which
        // is why the escaping is doubled.
        AppRun.servers().classroom().answer(30004, COURSE, "500001", new JsonParser().parse(
                "[{\"topicId\":1,\"stdAnswerMode\":2,\"answerVersion\":1,\"answer\":"
                        + "\"{\\\"answerTextList\\\":[{\\\"textUrl\\\":\\\"" + page + "\\\"}]}\"}]"), false);

        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Keeps tapping the board area until a WorkBoardActivity start is queued; peek leaves the
        // intent in place, so getNextStartedActivity below still takes it.
        CorrectionTest.tapUntil(screen.findViewById(R.id.work_toolbar_board_layout), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = app.peekNextStartedActivity();
                return next != null && WorkBoardActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        Intent open = app.getNextStartedActivity();
        WorkBoardActivity board = Robolectric.buildActivity(WorkBoardActivity.class, open).setup().get();
        // The RecyclerView is the first child of the view with that id, not that view itself.
        RecyclerView rows = (RecyclerView) ((ViewGroup) board.findViewById(R.id.work_board_recycle_view)).getChildAt(0);
        // Waits until shown + 1 rows are laid out, so that getChildAt below finds views.
        CorrectionTest.laidOut(rows, shown + 1);
        assertEquals(shown + 1, rows.getAdapter().getItemCount());
        assertEquals("李明", text(rows.getChildAt(0), R.id.item_work_board_name_tv));
        // The newly admitted student's answer comes last, at index shown: with shown 3, rows 0 to
        // 2 are the earlier answers and row 3 is 赵静, whose content holds one child for the single
        // text in the answer.
        View added = rows.getChildAt(shown);
        assertEquals("赵静", text(added, R.id.item_work_board_name_tv));
        assertEquals(1, ((ViewGroup) added.findViewById(R.id.work_board_content_iv)).getChildCount());

        // Tapping that row opens the detail screen, titled with the student's name.
        added.performClick();
        Intent detail = app.getNextStartedActivity();
        WorkBoardDetailActivity one = Robolectric.buildActivity(WorkBoardDetailActivity.class, detail).setup().get();
        assertEquals("赵静", text(one.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(1, ((ViewGroup) one.findViewById(R.id.work_board_detail_iv)).getChildCount());

        // Finishing the board sets result code 10100. Passing that code and the result intent to
        // WorkActivity, under the intent that opened the board, is what makes the toolbar count
        // read shown + 1, for example 4份 when shown was 3.
        board.finish();
        assertEquals(10100, shadowOf(board).getResultCode());
        shadowOf(work).receiveResult(open, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        assertEquals((shown + 1) + "份", text(screen, R.id.work_board_count_tv));
    }

    /**
     * Sends a show push for a question through CorrectionTest.push; as the next test checks,
     * msgMode 1 adds one to that question's board count and msgMode 0 takes one away.
     */
    static void showPush(String questId, int msgMode) throws Exception {
        CorrectionTest.push(32001, "{\"questId\":\"" + questId + "\",\"showInfoList\":{\"showInfoItem\":\"0~N6\",\"msgMode\":"
                + msgMode + ",\"showStatus\":1,\"stdId\":30002}}");
    }

    /**
     * Waits up to 10 s for the count text to equal count exactly; the expected text serves as the
     * failure message.
     */
    static void awaitCount(final View screen, final String count) throws Exception {
        assertTrue(count, AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.work_board_count_tv) != null
                        && count.equals(text(screen, R.id.work_board_count_tv));
            }
        }, 10000));
    }

    @Test
    public void teachersShowPushesMoveTheOpenQuestionsBoardCount() throws Exception {
        WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        View screen = work.getWindow().getDecorView();
        // The starting count must equal the size of the server's own list of displays for this
        // student, course and question.
        awaitCount(screen, AppRun.servers().classroom().displays(AppRun.STUDENT, COURSE, "500001", false).size() + "份");
        int shown = Integer.parseInt(text(screen, R.id.work_board_count_tv).replace("份", ""));
        // Joins the push link first so that the show pushes can reach the screen.
        CorrectionTest.joinPushLink();
        showPush("500001", 1);
        awaitCount(screen, (shown + 1) + "份");
        // A show for another question leaves the count alone, and msgMode 0 on the open question
        // undoes the earlier show: starting from n, the count goes n+1, stays n+1, then returns to
        // n.
        showPush("500002", 1);
        showPush("500001", 0);
        awaitCount(screen, shown + "份");
    }

    @Test
    public void theBoardListReachesItsCallerOnce() throws Exception {
        CorrectionTest.openCourse(CorrectionTest.POEMS);
        // Both success and failed add to the count, so a second delivery of either kind is caught.
        final AtomicInteger calls = new AtomicInteger();
        new WorkBoardModel().getWorkBroadList(COURSE, "500001", null, new XHRequestCallBack.HttpCallBack<List<WorkBoard>>() {
            @Override
            public void success(List<WorkBoard> boards) {
                calls.incrementAndGet();
            }

            @Override
            public void failed(int errorCode, String msg) {
                calls.incrementAndGet();
            }
        });
        Callable<Boolean> more = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.get() > 1;
            }
        };
        // runUntil returning false means no second call came within 3 s; the count of exactly 1
        // then also proves that the first call did come.
        assertFalse(AppRun.runUntil(more, 3000));
        assertEquals(1, calls.get());
    }
}
