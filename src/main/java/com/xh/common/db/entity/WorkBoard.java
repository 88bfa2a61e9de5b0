/*
 * Carries one student's answer to one question of one course as a row of the board table, together
 * with the raw server content and the stroke data that go with it. The accessors only read and
 * write fields, and studentName is the one field left out of the full constructor.
 */
package com.xh.common.db.entity;

/**
 * Description：展板表实体，一行是一个学生在某课程某题上展示的作答
 */
public class WorkBoard extends BaseEntity {

    private Long id;                    //主键id
    /**
     * Course, question and student together tell which answer a row holds, but nothing in this
     * class keeps that combination unique.
     */
    private String courseId;
    private String questionId;
    private int studentId;
    /**
     * Answer version: 1 means url is the answer itself, other versions were parsed from content.
     */
    private int iVer;
    private boolean showStatus;         //是否显示学生名字
    private String url;
    private String content;             //服务器返回的原始作答
    /**
     * The three stroke fields are kept exactly as given; this class never derives one from
     * another.
     */
    private String stroke;
    private String strokePath;
    private String strokeUrl;

    /**
     * Transient, so Java serialization leaves it out; the full constructor does not set it, and it
     * stays null until setStudentName is called.
     */
    private transient String studentName;

    /**
     * Copies each argument into the field of the same name, with the arguments in the same order
     * as the fields.
     */
    public WorkBoard(Long id, String courseId, String questionId, int studentId, int iVer, boolean showStatus, String url, String content, String stroke, String strokePath, String strokeUrl) {
        this.id = id;
        this.courseId = courseId;
        this.questionId = questionId;
        this.studentId = studentId;
        this.iVer = iVer;
        this.showStatus = showStatus;
        this.url = url;
        this.content = content;
        this.stroke = stroke;
        this.strokePath = strokePath;
        this.strokeUrl = strokeUrl;
    }

    /**
     * Leaves every field at its Java default: id and the strings null, studentId and iVer 0, and
     * showStatus false.
     */
    public WorkBoard() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getQuestionId() {
        return this.questionId;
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

    public int getIVer() {
        return this.iVer;
    }

    public void setIVer(int iVer) {
        this.iVer = iVer;
    }

    /**
     * A boolean getter named with get rather than is; true means the student's name is shown with
     * the answer.
     */
    public boolean getShowStatus() {
        return this.showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getStudentName() {
        return this.studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
