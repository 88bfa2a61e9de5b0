// Stand-in for the cloud classroom's data: school, students, teachers, courses, questions and answers, kept in memory from seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Classroom {

    /** A refusal the client handles: an HTTP status and a business code. */
    public static class Refusal extends RuntimeException {
        public final int status;
        public final int code;

        public Refusal(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    public static final int CLASS_DELETED = 22001;
    public static final int STUDENT_DELETED = 22003;
    public static final int TO_BOX = 23001;
    public static final int TO_IDC = 23002;
    public static final int ANSWER_CLOSED = 102043002;

    static class School { int id; String name; String className; }

    static class Person { int id; String name; String nickName; String sex; String grade; int credits; }

    static class Quest {
        String questId; int type; boolean active; Boolean visible; Boolean open; boolean publish; int topics;
        String text; boolean textFile; List<String> images; List<String> boards; int audioSeconds; String scrawl; List<String> keys;
        transient String detail;
    }

    static class Course {
        String courseId; int teacherId; String title; String code; long createTime; long updateTime;
        boolean microCourse; boolean open; boolean deleted; boolean complete; String ppt;
        String tchNkName; // the teacher's nickname as the course holds it; none: the teacher's own
        List<Integer> members = new ArrayList<>(); List<Integer> requests = new ArrayList<>();
        List<Integer> hidden = new ArrayList<>(); List<String> slides; List<Quest> questions = new ArrayList<>();
        transient String pptUrl = "";
    }

    static class Answer {
        int studentId; String courseId; String questId; int topicId; int mode; String text;
        String answer; int version = 1; int commits; long time;
        String correct; int correctMode; int correctVersion;
    }

    static class Redo { int studentId; String courseId; String questId; long topicId; }

    static class Seed {
        School school; List<Person> students; List<Person> teachers; List<Course> courses;
        List<Answer> answers; List<Redo> redo;
    }

    private final Seed seed;
    private final FileServer files;
    private final Map<String, Answer> answers = new LinkedHashMap<>();

    public Classroom(String seedJson, FileServer files) {
        this.seed = new Gson().fromJson(seedJson, Seed.class);
        this.files = files;
        for (Course c : seed.courses) {
            if (c.ppt != null && !c.ppt.isEmpty()) {
                c.pptUrl = files.putSlides(c.courseId, c.ppt, c.title, c.slides);
            }
            for (Quest q : c.questions) {
                q.detail = buildDetail(q);
            }
        }
        for (Answer a : seed.answers) {
            a.time = c(a.courseId).updateTime;
            a.commits = 1;
            if (a.mode == 0) {
                a.answer = a.text;
            } else {
                a.answer = textAnswer(files.put("answer-" + a.studentId + "-" + a.questId + ".txt", a.text.getBytes(FileServer.UTF8)));
            }
            answers.put(key(a.courseId, a.questId, a.studentId, a.topicId), a);
        }
    }

    // ---- question contents, built from the seed into files served by FileServer

    private String buildDetail(Quest q) {
        JsonObject d = new JsonObject();
        if (!q.active || q.type == 0 && q.scrawl == null) {
            return "";
        }
        switch (q.type) {
            case 0:
                d.addProperty("imageScrawlUrl", files.put("scrawl-" + q.questId + ".png", FileServer.png("Q" + q.questId, q.scrawl)));
                break;
            case 1:
                JsonArray audio = new JsonArray();
                audio.add(files.put("audio-" + q.questId + ".wav", FileServer.wav(q.audioSeconds)));
                d.addProperty("audioLength", q.audioSeconds);
                d.add("audioURL", audio);
                break;
            case 2:
                JsonArray data = new JsonArray();
                for (int i = 0; i < q.images.size(); i++) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", files.put("image-" + q.questId + "-" + i + ".png", FileServer.png("Q" + q.questId + " #" + (i + 1), q.images.get(i))));
                    if (q.boards != null && i < q.boards.size()) {
                        image.addProperty("whiteBoardUrl", files.put("board-" + q.questId + "-" + i + ".png", FileServer.png("Board #" + (i + 1), q.boards.get(i))));
                    }
                    data.add(image);
                }
                d.add("data", data);
                break;
            default:
                if (q.textFile) {
                    d.addProperty("textUrl", files.put("text-" + q.questId + ".txt", q.text.getBytes(FileServer.UTF8)));
                } else {
                    d.addProperty("text", q.text);
                }
        }
        return d.toString();
    }

    private static String textAnswer(String url) {
        JsonObject page = new JsonObject();
        page.addProperty("textUrl", url);
        page.addProperty("w", 800);
        page.addProperty("h", 600);
        page.addProperty("density", 1);
        page.addProperty("fromWhere", "from_net");
        JsonArray pages = new JsonArray();
        pages.add(page);
        JsonObject answer = new JsonObject();
        answer.add("answerTextList", pages);
        return answer.toString();
    }

    // ---- lookups

    private static String key(String courseId, String questId, int studentId, long topicId) {
        return courseId + "/" + questId + "/" + studentId + "/" + topicId;
    }

    private Course c(String courseId) {
        for (Course c : seed.courses) {
            if (c.courseId.equals(courseId)) {
                return c;
            }
        }
        return null;
    }

    private Person person(List<Person> list, long id) {
        for (Person p : list) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private Person student(long uid) {
        Person p = person(seed.students, uid);
        if (p == null) {
            throw new Refusal(404, STUDENT_DELETED, "student " + uid + " not found");
        }
        return p;
    }

    private Person teacher(long id) {
        Person p = person(seed.teachers, id);
        return p != null ? p : new Person();
    }

    /** The course that the student may work in on this service, or the refusal the app expects. */
    private Course reachable(long uid, String courseId, boolean box) {
        student(uid);
        Course c = c(courseId);
        if (c == null || c.deleted) {
            throw new Refusal(404, CLASS_DELETED, "course " + courseId + " deleted");
        }
        if (!c.members.contains((int) uid)) {
            throw new Refusal(403, STUDENT_DELETED, "student " + uid + " not in course " + courseId);
        }
        if (c.microCourse && !box) {
            throw new Refusal(409, TO_BOX, "course " + courseId + " is in school");
        }
        if (!c.microCourse && box) {
            throw new Refusal(409, TO_IDC, "course " + courseId + " is on the cloud");
        }
        return c;
    }

    private Quest quest(Course c, String questId) {
        for (Quest q : c.questions) {
            if (q.questId.equals(questId)) {
                return q;
            }
        }
        throw new Refusal(404, CLASS_DELETED, "question " + questId + " not found");
    }

    private static int topicNum(Quest q) {
        return q.active ? 1 : Math.max(q.topics, 1);
    }

    private static boolean visible(Quest q) {
        return q.visible == null || q.visible;
    }

    private static boolean open(Quest q) {
        return q.open == null || q.open;
    }

    private int reqStatus(Course c, long uid) {
        return c.members.contains((int) uid) ? 2 : c.requests.contains((int) uid) ? 1 : 0;
    }

    // ---- course lists

    private Map<String, Object> row(Course c, long uid) {
        Person t = teacher(c.teacherId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("courseId", c.courseId);
        m.put("delFlag", c.deleted);
        m.put("userId", c.teacherId);
        m.put("tchName", t.name);
        m.put("tchNkName", c.tchNkName != null ? c.tchNkName : t.nickName);
        m.put("createTime", c.createTime);
        m.put("updateTime", c.updateTime);
        m.put("classDesc", c.title);
        m.put("classIdChn", c.code);
        m.put("pptUrl", c.pptUrl);
        m.put("completeFlag", c.complete);
        m.put("qut", lastAnswerTime(c));
        m.put("microCourse", c.microCourse);
        m.put("reqStatus", reqStatus(c, uid));
        return m;
    }

    private long lastAnswerTime(Course c) {
        long t = 0;
        for (Answer a : answers.values()) {
            if (a.courseId.equals(c.courseId)) {
                t = Math.max(t, a.time);
            }
        }
        return t;
    }

    /**
     * The student's courses (hidden or not), newest update first. searchOrder 0 with reqTime gives
     * those updated since reqTime, searchOrder 1 the next page older than reqTime / created before ict.
     * A deleted course is listed with delFlag so that the app drops it; the box lists in-school courses only.
     */
    public synchronized Map<String, Object> courses(long uid, Map<String, String> q, boolean hidden, boolean box) {
        student(uid);
        long reqTime = num(q.get("reqTime"));
        long ict = num(q.get("ict"));
        int order = (int) num(q.get("searchOrder"));
        int size = (int) num(q.get("size"));
        List<Course> all = new ArrayList<>();
        for (Course c : seed.courses) {
            if (c.members.contains((int) uid) && c.hidden.contains((int) uid) == hidden && (!box || c.microCourse)) {
                all.add(c);
            }
        }
        sortByUpdate(all);
        List<Map<String, Object>> page = new ArrayList<>();
        long newest = 0;
        for (Course c : all) {
            boolean wanted = order == 1
                    ? (reqTime <= 0 || c.updateTime < reqTime) && (ict <= 0 || c.createTime < ict)
                    : reqTime <= 0 || c.updateTime > reqTime;
            if (wanted && (size <= 0 || page.size() < size)) {
                page.add(row(c, uid));
                newest = Math.max(newest, c.updateTime);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("classCounts", all.size());
        m.put("currentCounts", page.size());
        m.put("updateTime", newest);
        m.put("classList", page);
        return m;
    }

    public synchronized Map<String, Object> search(long uid, String key) {
        student(uid);
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        List<Course> found = new ArrayList<>();
        for (Course c : seed.courses) {
            Person t = teacher(c.teacherId);
            String text = (c.courseId + " " + c.title + " " + c.code + " " + t.name + " " + t.nickName).toLowerCase(Locale.ROOT);
            if (!c.deleted && !k.isEmpty() && text.contains(k)) {
                found.add(c);
            }
        }
        sortByUpdate(found);
        List<Map<String, Object>> rows = new ArrayList<>();
        long newest = 0;
        for (Course c : found) {
            Map<String, Object> m = row(c, uid);
            m.put("open", c.open);
            m.put("join", c.members.contains((int) uid));
            rows.add(m);
            newest = Math.max(newest, c.updateTime);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("classCounts", rows.size());
        m.put("currentCounts", rows.size());
        m.put("updateTime", newest);
        m.put("classList", rows);
        return m;
    }

    /** A join request: recorded until a teacher admits the student (admit). */
    public synchronized void request(long uid, JsonObject body) {
        student(uid);
        String courseId = body == null || !body.has("courseId") ? null : body.get("courseId").getAsString();
        Course c = c(courseId);
        if (c == null || c.deleted) {
            throw new Refusal(404, CLASS_DELETED, "course " + courseId + " deleted");
        }
        if (!c.open && !c.members.contains((int) uid)) {
            throw new Refusal(403, 20000, "course " + courseId + " takes no requests");
        }
        if (!c.members.contains((int) uid) && !c.requests.contains((int) uid)) {
            c.requests.add((int) uid);
        }
    }

    /** What a teacher does with a request: the student joins the course. */
    public synchronized void admit(long uid, String courseId) {
        Course c = c(courseId);
        if (c != null && c.requests.remove(Integer.valueOf((int) uid)) && !c.members.contains((int) uid)) {
            c.members.add((int) uid);
            c.updateTime = System.currentTimeMillis();
        }
    }

    /** What a teacher does to take a student out of the course; the student's requests are refused with STUDENT_DELETED. */
    public synchronized void remove(long uid, String courseId) {
        c(courseId).members.remove(Integer.valueOf((int) uid));
    }

    public synchronized List<Integer> requests(String courseId) {
        Course c = c(courseId);
        return c == null ? new ArrayList<Integer>() : new ArrayList<>(c.requests);
    }

    public synchronized void hide(long uid, String courseId, boolean hide) {
        Course c = reachableAnywhere(uid, courseId);
        if (hide && !c.hidden.contains((int) uid)) {
            c.hidden.add((int) uid);
        } else if (!hide) {
            c.hidden.remove(Integer.valueOf((int) uid));
        }
    }

    private Course reachableAnywhere(long uid, String courseId) {
        return reachable(uid, courseId, c(courseId) != null && c(courseId).microCourse);
    }

    // ---- one course

    public synchronized Map<String, Object> basic(long uid, String courseId, boolean box) {
        Course c = reachable(uid, courseId, box);
        Map<String, Object> m = row(c, uid);
        m.put("pptStatus", c.pptUrl.isEmpty() ? 0 : 1);
        m.put("signstatus", 1);
        m.put("stdTotolNum", c.members.size());
        return m;
    }

    public synchronized Map<String, Object> detail(long uid, String courseId, boolean box) {
        Course c = reachable(uid, courseId, box);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("classId", c.courseId);
        m.put("teacherId", c.teacherId);
        m.put("classDesc", c.title);
        m.put("classIdChn", c.code);
        m.put("signStatus", 1);
        m.put("updateTime", Math.max(c.updateTime, lastAnswerTime(c)));
        m.put("createTime", c.createTime);
        m.put("questNum", c.questions.size());
        m.put("needSyncPPT", !c.pptUrl.isEmpty());
        m.put("pptUrl", c.pptUrl);
        m.put("pptStatus", c.pptUrl.isEmpty() ? 0 : 1);
        List<Map<String, Object>> list = new ArrayList<>();
        int index = 0;
        for (Quest q : c.questions) {
            Map<String, Object> qm = new LinkedHashMap<>();
            qm.put("questId", q.questId);
            qm.put("questType", q.type);
            qm.put("questionDetail", q.detail);
            qm.put("title", q.text != null ? q.text : q.scrawl != null ? q.scrawl : q.images != null ? String.join(" / ", q.images) : "");
            qm.put("topicNum", topicNum(q));
            qm.put("ifActiveQuest", q.active);
            qm.put("qtI", ++index);
            qm.put("sightStatus", visible(q));
            qm.put("answerStatus", open(q));
            qm.put("publishStatus", q.publish);
            qm.put("displayNum", displays(c, q).size());
            List<Map<String, Object>> topics = new ArrayList<>();
            for (int t = 1; t <= topicNum(q); t++) {
                Answer a = answers.get(key(c.courseId, q.questId, (int) uid, t));
                Map<String, Object> tm = new LinkedHashMap<>();
                tm.put("topicId", t);
                tm.put("commitTimes", a == null ? 0 : a.commits);
                tm.put("answer", a == null ? null : a.answer);
                tm.put("correct", a == null ? null : a.correct);
                tm.put("answerMode", a == null ? 0 : answerMode(a.mode));
                tm.put("correctMode", a == null ? 0 : a.correctMode);
                tm.put("correctVersion", a == null ? 0 : a.correctVersion);
                tm.put("answerVersion", a == null ? 0 : a.version);
                tm.put("answerUpdateTime", a == null ? 0 : a.time);
                topics.add(tm);
            }
            qm.put("cmtTopic", topics);
            list.add(qm);
        }
        m.put("questionList", list);
        return m;
    }

    /** The answer mode as the course detail gives it (0 hand, 1 drawing, 2 text) from the stored stdAnswerMode (0 objective, 1 hand, 2 text, 3 drawing). */
    private static int answerMode(int stdAnswerMode) {
        return stdAnswerMode == 1 ? 0 : stdAnswerMode == 3 ? 1 : stdAnswerMode;
    }

    /** Stores the answers of one question; the reply carries the time they were stored. */
    public synchronized Map<String, Object> answer(long uid, String courseId, String questId, JsonElement body, boolean box) {
        Course c = reachable(uid, courseId, box);
        Quest q = quest(c, questId);
        if (!visible(q) || !open(q)) {
            throw new Refusal(403, ANSWER_CLOSED, "answering question " + questId + " is closed");
        }
        if (body == null || !body.isJsonArray()) {
            throw new Refusal(400, 20000, "a list of answers is expected");
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            int topicId = o.has("topicId") ? o.get("topicId").getAsInt() : 1;
            if (topicId < 1 || topicId > topicNum(q)) {
                throw new Refusal(400, 20000, "question " + questId + " has no topic " + topicId);
            }
            String k = key(courseId, questId, (int) uid, topicId);
            Answer a = answers.get(k);
            if (a == null) {
                a = new Answer();
                a.studentId = (int) uid;
                a.courseId = courseId;
                a.questId = questId;
                a.topicId = topicId;
                answers.put(k, a);
            }
            a.answer = o.has("answer") && !o.get("answer").isJsonNull() ? o.get("answer").getAsString() : "";
            a.mode = o.has("stdAnswerMode") ? o.get("stdAnswerMode").getAsInt() : 0;
            a.version = o.has("answerVersion") ? o.get("answerVersion").getAsInt() : 1;
            a.commits++;
            a.time = now;
            for (int i = seed.redo.size() - 1; i >= 0; i--) {
                Redo r = seed.redo.get(i);
                if (r.studentId == uid && r.courseId.equals(courseId) && r.questId.equals(questId) && r.topicId == topicId) {
                    seed.redo.remove(i);
                }
            }
        }
        Map<String, Object> m = new HashMap<>();
        m.put("updateTime", now);
        return m;
    }

    /** A teacher corrects a stored answer (correct: the correction JSON); the course detail returns it afterwards. */
    public synchronized void correct(long uid, String courseId, String questId, int topicId, String correct, int correctMode) {
        Answer a = answers.get(key(courseId, questId, (int) uid, topicId));
        if (a == null) {
            throw new Refusal(404, CLASS_DELETED, "no answer to correct");
        }
        a.correct = correct;
        a.correctMode = correctMode;
        a.correctVersion++;
    }

    /** A teacher opens or closes answering of a question. */
    public synchronized void setOpen(String courseId, String questId, boolean open) {
        quest(c(courseId), questId).open = open;
    }

    private List<Answer> displays(Course c, Quest q) {
        List<Answer> shown = new ArrayList<>();
        if (!q.active) {
            return shown;
        }
        for (Answer a : answers.values()) {
            if (a.courseId.equals(c.courseId) && a.questId.equals(q.questId) && a.topicId == 1 && c.members.contains(a.studentId)) {
                shown.add(a);
            }
        }
        return shown;
    }

    /** The answers shown on the board: each student's latest answer to a subjective question; version 1 answers are a JSON array of image URLs, here the URL of its first page. */
    public synchronized List<Map<String, Object>> displays(long uid, String courseId, String questId, boolean box) {
        Course c = reachable(uid, courseId, box);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Answer a : displays(c, quest(c, questId))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("studentId", a.studentId);
            m.put("version", 1);
            m.put("answer", new Gson().toJson(Collections.singletonList(firstUrl(a.answer))));
            m.put("showName", true);
            list.add(m);
        }
        return list;
    }

    private static String firstUrl(String answer) {
        try {
            JsonObject o = new Gson().fromJson(answer, JsonObject.class);
            for (String list : new String[]{"answerHandList", "answerTextList", "answerStrokeList"}) {
                if (o.has(list) && o.getAsJsonArray(list).size() > 0) {
                    JsonObject page = o.getAsJsonArray(list).get(0).getAsJsonObject();
                    return page.has("textUrl") ? page.get("textUrl").getAsString() : page.get("strokeUrl").getAsString();
                }
            }
        } catch (RuntimeException e) {
            // not an AnswerBeanV1: the answer is shown as it came
        }
        return answer;
    }

    /** Counts of the objective answers of the course's students, per topic and per chosen answer. */
    public synchronized Map<String, Object> objectStats(long uid, String courseId, String questId, boolean box) {
        Course c = reachable(uid, courseId, box);
        Quest q = quest(c, questId);
        int total = c.members.size();
        List<Map<String, Object>> statist = new ArrayList<>();
        List<Map<String, Object>> answerList = new ArrayList<>();
        for (int t = 1; t <= topicNum(q); t++) {
            Map<String, List<Integer>> byAnswer = new LinkedHashMap<>();
            int commits = 0;
            for (int sid : c.members) {
                Answer a = answers.get(key(courseId, questId, sid, t));
                if (a != null) {
                    commits++;
                    if (!byAnswer.containsKey(a.answer)) {
                        byAnswer.put(a.answer, new ArrayList<Integer>());
                    }
                    byAnswer.get(a.answer).add(sid);
                }
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("courseId", num(courseId));
            s.put("questionId", num(questId));
            s.put("topicId", t);
            s.put("commitNum", commits);
            s.put("commitScale", total == 0 ? 0f : (float) commits / total);
            s.put("totalNum", total);
            statist.add(s);
            for (Map.Entry<String, List<Integer>> e : byAnswer.entrySet()) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("topicId", t);
                a.put("answer", e.getKey());
                a.put("commitNum", e.getValue().size());
                a.put("commitScale", total == 0 ? 0f : (float) e.getValue().size() / total);
                a.put("stdList", e.getValue());
                answerList.add(a);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("answerList", answerList);
        m.put("statistList", statist);
        m.put("stdNum", total);
        return m;
    }

    // ---- credits, rank, people

    /** Seeded credits, plus 1 for each answered topic and 2 more for each objective topic answered right. */
    private int credit(Person s) {
        int credit = s.credits;
        for (Answer a : answers.values()) {
            if (a.studentId != s.id) {
                continue;
            }
            credit++;
            Course c = c(a.courseId);
            for (Quest q : c == null ? Collections.<Quest>emptyList() : c.questions) {
                if (q.questId.equals(a.questId) && q.keys != null && a.topicId <= q.keys.size()
                        && q.keys.get(a.topicId - 1).equalsIgnoreCase(a.answer.trim())) {
                    credit += 2;
                }
            }
        }
        return credit;
    }

    public synchronized Map<String, Object> credits(long uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("credit", credit(student(uid)));
        return m;
    }

    public synchronized Map<String, Object> rank(long uid) {
        student(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Person s : seed.students) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("studentId", s.id);
            r.put("studentName", s.name);
            r.put("credits", credit(s));
            list.add(r);
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return (Integer) b.get("credits") - (Integer) a.get("credits");
            }
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("className", seed.school.className);
        m.put("creditRankList", list);
        return m;
    }

    public synchronized List<Map<String, Object>> nicknames(long uid, String teacherIds) {
        student(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : (teacherIds == null ? "" : teacherIds).split(",")) {
            Person t = id.trim().isEmpty() ? null : person(seed.teachers, num(id.trim()));
            if (t != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("teacherId", t.id);
                m.put("nickName", t.nickName);
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Map<String, Object>> redo(long uid) {
        student(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Redo r : seed.redo) {
            if (r.studentId == uid) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("courseId", r.courseId);
                m.put("questId", r.questId);
                m.put("topicId", r.topicId);
                list.add(m);
            }
        }
        return list;
    }

    /** A teacher asks a student to redo a topic; the list is what /redoQuestions returns. */
    public synchronized void addRedo(long uid, String courseId, String questId, long topicId) {
        Redo r = new Redo();
        r.studentId = (int) uid;
        r.courseId = courseId;
        r.questId = questId;
        r.topicId = topicId;
        seed.redo.add(r);
    }

    public synchronized Map<String, Object> user(long uid) {
        Person p = person(seed.students, uid);
        boolean isTeacher = p == null;
        if (isTeacher) {
            p = person(seed.teachers, uid);
        }
        if (p == null) {
            throw new Refusal(404, STUDENT_DELETED, "user " + uid + " not found");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iUserId", String.valueOf(p.id));
        m.put("sUserName", p.name);
        m.put("iUserType", isTeacher ? 2 : 1);
        m.put("sUserSex", p.sex);
        m.put("sGrade", p.grade);
        m.put("sPortrait", "");
        m.put("sMotherPhone", "");
        m.put("sFatherPhone", "");
        m.put("sOtherPhone", "");
        m.put("iSchoolId", String.valueOf(seed.school.id));
        m.put("sSchoolName", seed.school.name);
        return m;
    }

    public synchronized List<Map<String, Object>> fetchStudents(String userIds) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : (userIds == null ? "" : userIds).split(",")) {
            if (!id.trim().isEmpty() && person(seed.students, num(id.trim())) != null) {
                list.add(user(num(id.trim())));
            }
        }
        return list;
    }

    public int schoolId() {
        return seed.school.id;
    }

    private static void sortByUpdate(List<Course> list) {
        Collections.sort(list, new Comparator<Course>() {
            @Override
            public int compare(Course a, Course b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
    }

    static long num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
