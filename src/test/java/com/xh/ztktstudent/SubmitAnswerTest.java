/*
 * Drives the work screen of an opened course through each answer input: handwriting, typed text,
 * drawing on the question images and objective topics. Each test then checks what the in-process
 * classroom server recorded. The helpers wait on conditions for at most 15 s, read a question's
 * topic record from the classroom detail kept for the student, and read uploaded files back by the
 * last segment of their URL. Submitting follows a fixed order: tap the toolbar's submit, confirm
 * the dialog, then poll the server's commitTimes or the presenter's submit state. Several tests
 * change shared state (the app's micro-service address table, a question's open flag, the
 * student's membership of the course) and put it back in finally blocks so later tests see the
 * usual setup.
 */
package com.xh.ztktstudent;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.widget.SubmitDialog;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.ztktstudent.work.ui.impl.QuestionAudioFragment;
import com.xh.ztktstudent.work.ui.impl.QuestionImageFragment;
import com.xh.ztktstudent.work.ui.impl.QuestionNoneFragment;
import com.xh.ztktstudent.work.ui.impl.WorkObjectiveFragment;
import com.xh.ztktstudent.work.ui.impl.WorkScrawlFragment;
import com.xh.ztktstudent.work.ui.impl.WorkTextFragment;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkHandWritingFragment;
import com.xh.ztktstudent.work.ui.impl.WorkToolBarFragment;
import com.xh.ztktstudent.work.ui.impl.WorkToolBarSimpleFragment;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.Classroom;
import standin.server.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9/J19: answering a question with each input, uploading the answer and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class SubmitAnswerTest {
    /**
     * The course shared with OpenCourseTest. Questions 500001 to 500005, checked below, are read
     * from it.
     */
    static final String POEMS = OpenCourseTest.POEMS;

    static Fragment shown(WorkActivity work, int container) {
        return OpenCourseTest.shown(work, container);
    }

    /**
     * Polls cond through AppRun.runUntil for at most 15000 ms and fails with the message what if
     * it never turns true, so no wait in these tests can hang.
     */
    static void until(String what, Callable<Boolean> cond) throws Exception {
        assertTrue(what, AppRun.runUntil(cond, 15000));
    }

    /** The stand-in's record of the student's topic of a question (commitTimes, answer ...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> topic(String courseId, String questId, int topicId) throws Exception {
        // Scans the questionList of the classroom's detail for the student in that course. topicId
        // counts from 1, so topic 1 is entry 0 of cmtTopic. A question id not in the list fails
        // the test instead of returning null.
        Classroom room = AppRun.servers().classroom();
        for (Map<String, Object> q : (List<Map<String, Object>>) room.detail(AppRun.STUDENT, courseId, false).get("questionList")) {
            if (q.get("questId").equals(questId)) {
                return ((List<Map<String, Object>>) q.get("cmtTopic")).get(topicId - 1);
            }
        }
        throw new AssertionError("no question " + questId);
    }

    /**
     * Commit count of the question's first topic. It is read from the server on every call, so it
     * can be polled inside until.
     */
    static int commits(String courseId, String questId) throws Exception {
        return ((Number) topic(courseId, questId, 1).get("commitTimes")).intValue();
    }

    /** The content of a file stored by the upload stand-ins (box or upload server), by its URL. */
    static String file(String url) throws Exception {
        // Files are keyed by the text after the last slash, so a URL ending in /a1.txt reads the
        // entry a1.txt. A URL with no slash is used whole, since lastIndexOf gives -1 and
        // substring then starts at 0. The bytes are decoded as UTF-8.
        return new String(AppRun.servers().files().get(url.substring(url.lastIndexOf('/') + 1)), Charset.forName("UTF-8"));
    }

    /**
     * One stroke as three touch events 10 ms apart: down at the start, a move at the midpoint, up
     * at the end. For draw(v, 10, 10, 100, 40) the move lands at (55, 25).
     */
    static void draw(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Looks up a view in the popup window opened last, such as the input, color, line or shape
     * menus the toolbar buttons open.
     */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps the confirm button of the dialog shown last (once it is laid out, as a user sees it). */
    static void confirm() {
        // The first 100 ms idle lets the dialog lay out before its submit button is clicked. The
        // second runs the work that the click posts to the main looper.
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        d.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static HandWritingView pen(WorkActivity work) {
        // The writing layer is child 1 of the handwriting container in the shown content fragment.
        // The cast fails if another kind of view sits there.
        ViewGroup cont = (ViewGroup) shown(work, R.id.fram_workContent).getView().findViewById(R.id.handWritingCont);
        return (HandWritingView) cont.getChildAt(1);
    }

    /** Opens the course and its question at index, answered by handwriting. */
    static WorkActivity handwriting(final int index, Class<?> content) throws Exception {
        // Waits until both the content fragment and the full toolbar fragment have views, because
        // the tests go on to read buttons from both.
        final WorkActivity work = OpenCourseTest.open("语文 古诗两首");
        OpenCourseTest.tap(work, index, content);
        until("handwriting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workContent) instanceof WorkHandWritingFragment
                        && shown(work, R.id.fram_workContent).getView() != null
                        && shown(work, R.id.fram_workToolBar) instanceof WorkToolBarFragment
                        && shown(work, R.id.fram_workToolBar).getView() != null;
            }
        });
        return work;
    }

    @Test
    public void handwritingIsUploadedToTheBoxAndSubmitted() throws Exception {
        // A teacher client on the channel server, created before the student submits so that it
        // can receive the notice checked at the end.
        final AppRun.Teacher teacher = new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
        // The question at index 2 opens with QuestionNoneFragment content and is then answered by
        // handwriting.
        final WorkActivity work = handwriting(2, QuestionNoneFragment.class);
        View bar = shown(work, R.id.fram_workToolBar).getView();

        // A first stroke that the clear removes, so the submitted answer holds only the strokes
        // drawn after it.
        draw(pen(work), 10, 10, 100, 40);
        bar.findViewById(R.id.btn_moreInput).performClick();   // pen -> eraser
        bar.findViewById(R.id.btn_moreInput).performClick();   // eraser: the input menu
        // Clear asks for confirmation. Once confirmed, the pen's stroke string must be empty.
        popup(R.id.btn_clear).performClick();
        confirm();
        assertEquals("", pen(work).getStrokes());

        // Back to the pen, then blue from the color menu and dashed from the line menu, so the
        // next stroke is a blue dashed line. The shape menu then turns the stroke after it into a
        // rectangle of the same color.
        bar.findViewById(R.id.btn_inputPen).performClick();
        bar.findViewById(R.id.btn_moreColor).performClick();
        popup(R.id.option1).performClick();                     // blue
        bar.findViewById(R.id.btn_moreLine).performClick();
        popup(R.id.option2).performClick();                     // dashed
        draw(pen(work), 10, 10, 200, 60);
        bar.findViewById(R.id.btn_package).performClick();
        popup(R.id.graph_rect_linear).performClick();
        draw(pen(work), 20, 20, 120, 90);
        // An eraser stroke over part of the drawing. It is looked for later among the uploaded
        // strokes.
        bar.findViewById(R.id.btn_moreInput).performClick();   // eraser
        draw(pen(work), 30, 30, 60, 60);
        // Adds lines to the page. The 11 rows in the background are the count the submitted page
        // must report as lineNumber.
        shown(work, R.id.fram_workContent).getView().findViewById(R.id.btn_MorePage).performClick();
        assertEquals(11, ((ViewGroup) shown(work, R.id.fram_workContent).getView().findViewById(R.id.hangWritingBG)).getChildCount());

        // Submits and confirms, then polls until the server counts one commit for question 500003.
        bar.findViewById(R.id.btn_submitWork).performClick();
        confirm();
        until("submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return commits(POEMS, "500003") == 1;
            }
        });
        // The answer is stored as a JSON string. Its first handwriting page must come from the box
        // upload and keep the 11 lines.
        JsonObject answer = new JsonParser().parse((String) topic(POEMS, "500003", 1).get("answer")).getAsJsonObject();
        JsonObject page = answer.getAsJsonArray("answerHandList").get(0).getAsJsonObject();
        assertEquals("from_box", page.get("fromWhere").getAsString());
        assertEquals(11, page.get("lineNumber").getAsInt());
        // Stroke records embed the color as the int read from resources, so the expected prefixes
        // are built from that same value. Each of the three strokes drawn after the clear is
        // checked by the leading fields of its record.
        int blue = work.getResources().getColor(R.color.holo_blue);
        String strokes = file(page.get("strokeUrl").getAsString());
        assertTrue(strokes, strokes.contains("DASHLINE,0," + blue + ","));
        assertTrue(strokes, strokes.contains("RECTANGLE,0," + blue + ","));
        assertTrue(strokes, strokes.contains("CURVE,1,"));
        // The teacher hears of the submission over the channel. The message's ct field is itself a
        // JSON string, hence the second parse, and its payload names the course and question index
        // 2.
        until("teacher told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !teacher.got.isEmpty();
            }
        });
        JsonObject ct = new JsonParser().parse(new JsonParser().parse(teacher.got.peek()).getAsJsonObject().get("ct").getAsString()).getAsJsonObject();
        assertEquals("300002", ct.get("msgType").getAsString());
        assertEquals("{\"courseId\":\"" + POEMS + "\",\"questionIndex\":\"2\"}", ct.get("payload").getAsString());
        // Both the toast and the toolbar's commit counter reflect the single submission.
        assertEquals(work.getString(R.string.submit_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(work.getString(R.string.succeed_submit) + 1 + work.getString(R.string.order), ((TextView) bar.findViewById(R.id.text_commitTimes)).getText().toString());
        // Closes the teacher client so it does not outlive the test.
        teacher.closeBlocking();
    }

    /** The app's micro-service address table (service type to address), as the registry answered it. */
    @SuppressWarnings("unchecked")
    static Map<String, String> addresses() throws Exception {
        // Reads the private address map of the micro-service singleton by reflection. Field.get
        // returns the map itself, so removing or putting a key changes the addresses the app sees.
        Field f = BaseMicroServer.class.getDeclaredField("mActualIpMap");
        f.setAccessible(true);
        return (Map<String, String>) f.get(XHMicroServer.getInstance());
    }

    @Test
    public void typedTextGoesToTheUploadServerWithoutABoxAndResubmitAsks() throws Exception {
        // The upload URL property points at the test's upload server, which takes the file when no
        // box address is known.
        System.setProperty("fileserver.upload.url", AppRun.servers().uploadUrl());
        final WorkActivity work = OpenCourseTest.open("语文 古诗两首");
        // Tapping the toolbar's text input swaps the content for the text editor.
        shown(work, R.id.fram_workToolBar).getView().findViewById(R.id.input_text_cont).performClick();
        until("text input", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workContent) instanceof WorkTextFragment && shown(work, R.id.fram_workContent).getView() != null;
            }
        });
        final EditText editor = (EditText) shown(work, R.id.fram_workContent).getView().findViewById(R.id.workTextEditor);
        // The editor first shows the answer already stored on the server, so this question has one
        // commit before this test submits.
        until("earlier answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.getText().toString().equals("床前明月光，疑是地上霜。");
            }
        });
        editor.setText("举头望明月，低头思故乡。");
        // Removing the box's entry leaves the app with no box address, so the text goes to the
        // upload server. The finally block puts the entry back for later tests.
        String box = addresses().remove("0|" + StandIns.BOX);
        try {
            shown(work, R.id.fram_workToolBar).getView().findViewById(R.id.btn_submitWork).performClick();
            // Because an answer exists, submit first asks to replace it. After confirm, the commit
            // count goes from 1 to 2.
            assertEquals(work.getString(R.string.replace_work), ((TextView) ShadowDialog.getLatestDialog().findViewById(com.xh.view.R.id.title)).getText().toString());
            confirm();
            until("resubmitted", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return commits(POEMS, "500001") == 2;
                }
            });
        } finally {
            addresses().put("0|" + StandIns.BOX, box);
        }
        // The text page must come from the network upload, and its stored file must hold exactly
        // the new text.
        JsonObject page = new JsonParser().parse((String) topic(POEMS, "500001", 1).get("answer")).getAsJsonObject()
                .getAsJsonArray("answerTextList").get(0).getAsJsonObject();
        assertEquals("from_net", page.get("fromWhere").getAsString());
        assertEquals("举头望明月，低头思故乡。", file(page.get("textUrl").getAsString()));
    }

    /** The writing layer of each page of the drawing input that has one (the image of the page is child 0). */
    static List<HandWritingView> pages(ViewPager pager) {
        // Only pages the pager has built as children are visited. A page whose container holds
        // just the image adds nothing, so the list can be shorter than the adapter's count.
        List<HandWritingView> list = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup cont = (ViewGroup) pager.getChildAt(i).findViewById(R.id.handWritingCont);
            if (cont.getChildCount() > 1) {
                list.add((HandWritingView) cont.getChildAt(1));
            }
        }
        return list;
    }

    /** Taps the image question and takes the drawing input, until both of its pages are shown. */
    static ViewPager scrawl(final WorkActivity work) throws Exception {
        // The question at index 1 opens with image content. The toolbar must have a view before
        // its drawing input is tapped.
        OpenCourseTest.tap(work, 1, QuestionImageFragment.class);
        until("toolbar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workToolBar) instanceof WorkToolBarFragment && shown(work, R.id.fram_workToolBar).getView() != null;
            }
        });
        Thread.sleep(BaseNoDoubleClickListener.MIN_CLICK_DELAY_TIME); // the toolbar's guard measures real time
        shown(work, R.id.fram_workToolBar).getView().findViewById(R.id.input_scrawl_cont).performClick();
        // A one-element array lets the anonymous Callable hand back the pager it finds, since it
        // can only capture final locals.
        final ViewPager[] pager = new ViewPager[1];
        until("both pages drawable", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = shown(work, R.id.fram_workContent);
                // Re-reads the content fragment on every poll, because the drawing fragment
                // replaces the image one and its view is created later.
                pager[0] = f instanceof WorkScrawlFragment && f.getView() != null ? (ViewPager) f.getView().findViewById(R.id.imagePager) : null;
                return pager[0] != null && pages(pager[0]).size() == 2;
            }
        });
        return pager[0];
    }

    @Test
    public void drawingOnTheQuestionImagesIsSubmittedPageByPage() throws Exception {
        final WorkActivity work = OpenCourseTest.open("语文 古诗两首");
        final ViewPager[] pager = {scrawl(work)};
        // The question has two pages. Each gets one stroke, the second after the pager is moved to
        // page 1.
        assertEquals(2, pager[0].getAdapter().getCount());
        draw(pages(pager[0]).get(0), 10, 10, 100, 100);
        pager[0].setCurrentItem(1);
        draw(pages(pager[0]).get(1), 50, 50, 150, 80);
        View bar = shown(work, R.id.fram_workToolBar).getView();
        // Submits both pages as one answer, then waits for the server's first commit on question
        // 500002.
        bar.findViewById(R.id.btn_submitWork).performClick();
        confirm();
        until("submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return commits(POEMS, "500002") == 1;
            }
        });
        JsonObject answer = new JsonParser().parse((String) topic(POEMS, "500002", 1).get("answer")).getAsJsonObject();
        // The answer holds one stroke file per page, each starting with HW@ and holding a CURVE
        // record.
        assertEquals(2, answer.getAsJsonArray("answerStrokeList").size());
        for (int i = 0; i < 2; i++) {
            String strokes = file(answer.getAsJsonArray("answerStrokeList").get(i).getAsJsonObject().get("strokeUrl").getAsString());
            assertTrue(strokes, strokes.startsWith("HW@") && strokes.contains("CURVE,0,"));
        }
        // the course loads again, the answer given back as a drawing
        assertTrue(pages(scrawl(OpenCourseTest.open("语文 古诗两首"))).get(0).getStrokes().contains("CURVE,0,"));
    }

    @Test
    public void objectiveTopicsAreSentTopicByTopic() throws Exception {
        final WorkActivity work = OpenCourseTest.open("语文 古诗两首");
        // The question at index 4 uses the objective input with the simple toolbar. Its list must
        // show all 3 topics before answering.
        OpenCourseTest.tap(work, 4, QuestionNoneFragment.class);
        until("objective", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workContent) instanceof WorkObjectiveFragment && shown(work, R.id.fram_workContent).getView() != null
                        && shown(work, R.id.fram_workToolBar) instanceof WorkToolBarSimpleFragment && shown(work, R.id.fram_workToolBar).getView() != null;
            }
        });
        View objective = shown(work, R.id.fram_workContent).getView();
        final RecyclerView topics = (RecyclerView) objective.findViewById(R.id.obj_topic_list);
        until("topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topics.getChildCount() == 3;
            }
        });
        // A is typed for topic 1. Tapping the second row leaves topic 1, which sends it without a
        // submit.
        EditText editor = (EditText) objective.findViewById(R.id.obj_answer_editor);
        editor.setText("A");
        topics.getChildAt(1).performClick();          // leaving topic 1 sends it
        until("topic 1 sent", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "A".equals(topic(POEMS, "500005", 1).get("answer"));
            }
        });
        // C is typed while topic 2 is current, and submit sends that topic. Topic 3 is never
        // answered and must keep 0 commits.
        editor.setText("C");
        shown(work, R.id.fram_workToolBar).getView().findViewById(R.id.btn_submitWork).performClick();
        until("topic 2 sent", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "C".equals(topic(POEMS, "500005", 2).get("answer"));
            }
        });
        assertEquals(0, ((Number) topic(POEMS, "500005", 3).get("commitTimes")).intValue());
    }

    /** Taps submit on the toolbar and confirms the first-submission dialog. */
    static void submit(WorkActivity work) {
        // Meant for the first-submission dialog: confirm clicks the submit button of whatever
        // dialog was shown last.
        shown(work, R.id.fram_workToolBar).getView().findViewById(R.id.btn_submitWork).performClick();
        confirm();
    }

    /** Runs until the submit is over (its state back to 1, as the presenters leave it on every outcome). */
    static void submitted(final WorkActivity work) throws Exception {
        until("submit over", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A toast is required as well as state 1, so the wait waits for the outcome's
                // toast.
                return work.getPresenter().getSubmitState() == 1 && ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void nothingWrittenIsNotSubmitted() throws Exception {
        // The question at index 3 opens with audio content and is answered by handwriting. Nothing
        // is drawn, so the app refuses with its own message and the server records no commit.
        WorkActivity work = handwriting(3, QuestionAudioFragment.class);
        submit(work);
        submitted(work);
        assertEquals(work.getString(R.string.submit_fail_dueto_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, commits(POEMS, "500004"));
    }

    @Test
    public void closedAnswerIsRefusedByTheServer() throws Exception {
        WorkActivity work = handwriting(3, QuestionAudioFragment.class);
        draw(pen(work), 10, 10, 100, 40);
        // Closes answering for the question on the server. The server's refusal text reaches the
        // toast unchanged, and reopening in finally leaves the question open for other tests.
        AppRun.servers().classroom().setOpen(POEMS, "500004", false);
        try {
            submit(work);
            submitted(work);
        } finally {
            AppRun.servers().classroom().setOpen(POEMS, "500004", true);
        }
        assertEquals("answering question 500004 is closed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, commits(POEMS, "500004"));
    }

    @Test
    public void failedUploadIsNotSubmitted() throws Exception {
        // The upload URL names a missing path on the files server and the box address is removed.
        // The upload therefore fails with the server's not found, and no answer is submitted.
        System.setProperty("fileserver.upload.url", AppRun.servers().filesUrl() + "/nowhere");
        WorkActivity work = handwriting(3, QuestionAudioFragment.class);
        draw(pen(work), 10, 10, 100, 40);
        String box = addresses().remove("0|" + StandIns.BOX);
        try {
            submit(work);
            submitted(work);
        } finally {
            addresses().put("0|" + StandIns.BOX, box);
        }
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, commits(POEMS, "500004"));
    }

    // a student the teacher took out of the course is told so, and 确定 leaves the course
    @Test
    public void removedStudentLeavesTheCourseOnOk() throws Exception {
        WorkActivity work = handwriting(3, QuestionAudioFragment.class);
        draw(pen(work), 10, 10, 100, 40);
        Classroom room = AppRun.servers().classroom();
        // The student is taken out of the course before submitting. The submit then brings up a
        // dialog whose 确定 button must finish the work screen.
        room.remove(AppRun.STUDENT, POEMS);
        try {
            submit(work);
            CourseListTest.inDialog("确定").performClick();
        } finally {
            // Joins the student again by a join request and an admission, so later tests find the
            // membership as before.
            JsonObject join = new JsonObject();
            join.addProperty("courseId", POEMS);
            room.request(AppRun.STUDENT, join);
            room.admit(AppRun.STUDENT, POEMS);
        }
        assertTrue(work.isFinishing());
    }

    @Test
    public void twentySubmissionsAreTheLimit() throws Exception {
        // Twenty answers are recorded on the server for question 500011 before its course opens,
        // so the toolbar starts at 20 commits.
        JsonArray body = new JsonParser().parse("[{\"answer\":\"\",\"stdAnswerMode\":1,\"answerVersion\":1}]").getAsJsonArray();
        for (int i = 0; i < 20; i++) {
            AppRun.servers().classroom().answer(AppRun.STUDENT, "10000004005122", "500011", body, false);
        }
        final WorkActivity work = OpenCourseTest.open("数学 两位数乘法");
        until("toolbar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workToolBar) instanceof WorkToolBarFragment && shown(work, R.id.fram_workToolBar).getView() != null;
            }
        });
        View bar = shown(work, R.id.fram_workToolBar).getView();
        assertEquals(work.getString(R.string.succeed_submit) + 20 + work.getString(R.string.order), ((TextView) bar.findViewById(R.id.text_commitTimes)).getText().toString());
        // At 20 commits, submit only shows a toast and opens no SubmitDialog.
        bar.findViewById(R.id.btn_submitWork).performClick();
        assertEquals("超出提交次数限制", ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SubmitDialog));
        // Tapping another question must still switch the content after the refusal.
        OpenCourseTest.tap(work, 2, QuestionImageFragment.class);
    }
}
