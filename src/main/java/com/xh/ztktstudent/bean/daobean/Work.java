/*
 * Holds one answer to a question: the written content (text, stroke data, URL, detail), the
 * correction data, counts of commits and responses, and a commit state. The persisted fields have
 * defaults set at declaration. The transient fields hold view-side state that serialization skips:
 * a HandWritingView, a student name, a parsed DataDetail and a dirty flag. Question.updateWork
 * creates one through the no-arg constructor and sets only commitCount and detail.
 */
package com.xh.ztktstudent.bean.daobean;

import com.zhitongyunle.xh_handwriting.HandWritingView;

public class Work {
    private static final String TAG = "Work";

    /**
     * Work types run hand 1, scrawl 2, keyboard 3. Question.INPUT_TYPE instead uses text 2 and
     * scrawl 3, so values cannot be passed between the two unchanged.
     */
    public static final int TYPE_HAND = 1;
    public static final int TYPE_SCRAWL = 2;
    public static final int TYPE_KEYBOARD = 3;

    /**
     * Same values as Question's STATE_UNANSWER, STATE_DIRTY and STATE_ANSWER. Question also has
     * STATE_INIT at 0, which has no counterpart here.
     */
    public static final int STATE_UNANSWER = 1; //未作答
    public static final int STATE_DIRTY = 2; //作答过，未提交
    public static final int STATE_ANSWER = 3; //提交成功，已作答

    private Long id;

    /**
     * Package-private, so classes in this package can set it without calling setWorkId.
     */
    long workId;
    private String questionId;

    private int studentId;
    private int workType;

    private long updateTime;

    private String detail;
    private String url;

    /**
     * stroke, strokeCorrection and correction start as empty strings, so a Work from the no-arg
     * constructor returns "" rather than null for them.
     */
    private String stroke = "";
    private String strokePath;
    private String strokeUrl;

    private String strokeCorrection = "";
    private String strokeCorrectionUrl;

    private String text;

    private int commitCount;
    private int commitResponseCount;

    private String correction = "";

    /**
     * Starts at -1, which matches none of the TYPE codes because those start at 1.
     */
    private int commitInput = -1;


    /**
     * A new Work starts as STATE_UNANSWER (1), not 0.
     */
    private int stateCommit = STATE_UNANSWER;

    /**
     * Transient fields are left out of Gson and Java serialization and are not constructor
     * arguments, so after either constructor they are null or false.
     */
    private transient HandWritingView view;

    private transient String studentName;

    private transient DataDetail dataObj;

    /**
     * Kept separate from stateCommit; setting one does not change the other.
     */
    private transient boolean dirty;

    public Work() {
    }

    /**
     * Takes every persisted field in declaration order. Passing null for stroke, strokeCorrection
     * or correction replaces their empty-string defaults.
     */
    public Work(Long id, long workId, String questionId, int studentId,
                int workType, long updateTime, String detail, String url, String stroke,
                String strokePath, String strokeUrl, String strokeCorrection,
                String strokeCorrectionUrl, String text, int commitCount,
                int commitResponseCount, String correction, int commitInput,
                int stateCommit) {
        this.id = id;
        this.workId = workId;
        this.questionId = questionId;
        this.studentId = studentId;
        this.workType = workType;
        this.updateTime = updateTime;
        this.detail = detail;
        this.url = url;
        this.stroke = stroke;
        this.strokePath = strokePath;
        this.strokeUrl = strokeUrl;
        this.strokeCorrection = strokeCorrection;
        this.strokeCorrectionUrl = strokeCorrectionUrl;
        this.text = text;
        this.commitCount = commitCount;
        this.commitResponseCount = commitResponseCount;
        this.correction = correction;
        this.commitInput = commitInput;
        this.stateCommit = stateCommit;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }

    public int getCommitInput() {
        return commitInput;
    }

    public void setCommitInput(int commitInput) {
        this.commitInput = commitInput;
    }

    public String getStrokeCorrection() {
        return strokeCorrection;
    }

    public void setStrokeCorrection(String strokeCorrection) {
        this.strokeCorrection = strokeCorrection;
    }

    public String getStrokeCorrectionUrl() {
        return strokeCorrectionUrl;
    }

    public void setStrokeCorrectionUrl(String strokeCorrectionUrl) {
        this.strokeCorrectionUrl = strokeCorrectionUrl;
    }

    public int getStateCommit() {
        return stateCommit;
    }

    public void setStateCommit(int stateCommit) {
        this.stateCommit = stateCommit;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getWorkType() {
        return this.workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStroke() {
        return this.stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getStrokePath() {
        return this.strokePath;
    }

    public void setStrokePath(String strokePath) {
        this.strokePath = strokePath;
    }

    public String getStrokeUrl() {
        return this.strokeUrl;
    }

    public void setStrokeUrl(String strokeUrl) {
        this.strokeUrl = strokeUrl;
    }

    public int getCommitCount() {
        return this.commitCount;
    }

    public void setCommitCount(int commitCount) {
        this.commitCount = commitCount;
    }

    public int getCommitResponseCount() {
        return this.commitResponseCount;
    }

    public void setCommitResponseCount(int commitResponseCount) {
        this.commitResponseCount = commitResponseCount;
    }

    public HandWritingView getView() {
        return view;
    }

    public void setView(HandWritingView view) {
        this.view = view;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public DataDetail getDataObj() {
        return dataObj;
    }

    public void setDataObj(DataDetail dataObj) {
        this.dataObj = dataObj;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Holder for a single url, kept only in the transient dataObj field.
     */
    public static class DataDetail {
        String url;//图片

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
