package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.ztktstudent.other.ui.impl.WorkBoardActivity;
import com.xh.ztktstudent.other.ui.impl.WorkBoardDetailActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the work board of a question, its detail screen and the count handed back to the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class WorkBoardTest {
    static final String COURSE = "10000004005121";

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void boardShowsTheClassAnswersWithNamesAndHandsTheCountBack() throws Exception {
        final WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return work.findViewById(R.id.work_board_count_tv) != null
                        && "3份".equals(text(work.getWindow().getDecorView(), R.id.work_board_count_tv));
            }
        }, 10000));
        // Meanwhile a fourth student joins and answers; the board shows four.
        AppRun.servers().classroom().admit(30004, COURSE);
        String page = AppRun.servers().files().put("answer-30004.txt", "床前明月光".getBytes("UTF-8"));
        AppRun.servers().classroom().answer(30004, COURSE, "500001", new JsonParser().parse(
                "[{\"topicId\":1,\"stdAnswerMode\":2,\"answerVersion\":1,\"answer\":"
                        + "\"{\\\"answerTextList\\\":[{\\\"textUrl\\\":\\\"" + page + "\\\"}]}\"}]"), false);

        work.findViewById(R.id.work_toolbar_board_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(WorkBoardActivity.class.getName(), started.intent.getComponent().getClassName());
        final WorkBoardActivity board = Robolectric.buildActivity(WorkBoardActivity.class, started.intent).setup().get();
        final RecyclerView rows = (RecyclerView) ((ViewGroup) board.findViewById(R.id.work_board_recycle_view)).getChildAt(0);
        CorrectionTest.laidOut(rows, 4);
        assertEquals("李明", text(rows.getChildAt(0), R.id.item_work_board_name_tv));
        assertEquals("赵静", text(rows.getChildAt(3), R.id.item_work_board_name_tv));
        assertEquals(1, ((ViewGroup) rows.getChildAt(3).findViewById(R.id.work_board_content_iv)).getChildCount());

        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WorkBoardDetailActivity shown = Robolectric.buildActivity(WorkBoardDetailActivity.class, detail).setup().get();
        assertEquals("王芳", text(shown.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(1, ((ViewGroup) shown.findViewById(R.id.work_board_detail_iv)).getChildCount());

        board.finish();
        assertEquals(10100, shadowOf(board).getResultCode());
        shadowOf(work).receiveResult(started.intent, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        assertEquals("4份", text(work.getWindow().getDecorView(), R.id.work_board_count_tv));
    }
}
