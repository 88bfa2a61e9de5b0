/*
 * Models one question as stored and as parsed by Gson, together with per-question UI state that is
 * kept out of serialization. Each question carries three WorkActivity.Input objects, one per input
 * type, plus a current pointer into them that setInput moves and getInput reads. updateAnswer
 * takes a QuestionDetailOutput.QuestionJson and, depending on ifActiveQuest, either replaces the
 * attached Work or rebuilds the Topic list. getInputSize reads questDetail as an ImageJson for
 * image questions, and ImageJson.toString writes that same JSON shape back. Equality and hashing
 * depend on questionId alone.
 */
package com.xh.ztktstudent.bean.daobean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.xh.common.db.entity.BaseEntity;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;

import java.util.ArrayList;
import java.util.List;

public class Question extends BaseEntity {

    public static final long serialVersionUID = 0L;

    /**
     * Question type codes run from 0 to 3. getInputSize only tells QUESTION_TYPE_IMAGE apart from
     * everything else, so any other value counts as one input.
     */
    public static final int QUESTION_TYPE_NONE = 0; //未知类型或所有类型都不是
    public static final int QUESTION_TYPE_AUDIO = 1; //录音
    public static final int QUESTION_TYPE_IMAGE = 2; //图像: 图文
    public static final int QUESTION_TYPE_TEXT = 3; //文本

    /**
     * Answer modes run from 0 to 2 and put scrawl at 1, while the INPUT_TYPE codes below run from
     * 1 to 3 and put scrawl at 3, so values from the two sets cannot be swapped.
     */
    public static final int ANSWER_MODE_HAND = 0; //手写
    public static final int ANSWER_MODE_SCRAWL = 1; //涂鸦
    public static final int ANSWER_MODE_TEXT = 2; //文本

    /**
     * These codes select entries in inputs, with the index being the type minus one: hand 1 maps
     * to inputs[0] and scrawl 3 maps to inputs[2].
     */
    public static final int INPUT_TYPE_HAND = 1; //手写
    public static final int INPUT_TYPE_TEXT = 2; //文本
    public static final int INPUT_TYPE_SCRAWL = 3; //涂鸦

    public static final int STATE_INIT = 0; //初始
    public static final int STATE_UNANSWER = 1; //未作答
    public static final int STATE_DIRTY = 2; //作答过，未提交
    public static final int STATE_ANSWER = 3; //提交成功，已作答

    /**
     * Each Question instance gets its own three Input objects in INPUT_TYPE order. Because there
     * is a no-arg constructor, objects that Gson creates get them too. Being transient, they are
     * skipped by both Gson and Java serialization.
     */
    transient WorkActivity.Input[] inputs = {new WorkActivity.Input(INPUT_TYPE_HAND),
            new WorkActivity.Input(INPUT_TYPE_TEXT),
            new WorkActivity.Input(INPUT_TYPE_SCRAWL)};
    /**
     * Must stay declared after inputs, because field initializers run in order. A fresh question
     * starts on the hand input.
     */
    transient WorkActivity.Input current = inputs[0];

    /**
     * Null until updateAnswer runs on an active question or setWork is called.
     */
    transient Work work;

    /**
     * Null until updateAnswerTopicList or setTopicList fills it.
     */
    transient List<Topic> topicList;

    private Long id;

    private boolean ifActiveQuest;

    private boolean sightStatus;
    private boolean answerStatus;
    private boolean publishStatus;

    private int qtI;

    private String classId;

    private int topicNum;

    private long updateTime;

    /**
     * Gson reads and writes this field under the key questId. It is also the only field that
     * equals and hashCode compare.
     */
    @SerializedName("questId")
    private String questionId;

    /**
     * For image questions this holds the ImageJson text that getInputSize parses.
     */
    private String questDetail;

    int questType;

    private int displayNum;

    int qtIndex;

    int popScore;

    /**
     * Only stored and returned through its accessors; updateAnswer neither reads nor sets it.
     */
    transient QuestionDetailOutput.QuestionJson.TopicJson tmpTopicJson;

    public Question() {
    }

    /**
     * Copies every persisted field, but the argument order differs from the field order (questType
     * comes third, qtI comes before questionId), so callers must match positions exactly.
     * Transient fields keep their initializers: inputs and current are set, while work, topicList
     * and tmpTopicJson stay null.
     */
    public Question(Long id, boolean ifActiveQuest, int questType, boolean sightStatus, boolean answerStatus, boolean publishStatus, String questDetail, String classId, int qtI, String questionId, int topicNum, long updateTime, int displayNum, int qtIndex, int popScore) {
        this.id = id;
        this.ifActiveQuest = ifActiveQuest;
        this.questType = questType;

        this.sightStatus = sightStatus;
        this.answerStatus = answerStatus;
        this.publishStatus = publishStatus;
        this.questDetail = questDetail;
        this.classId = classId;
        this.qtI = qtI;
        this.questionId = questionId;
        this.topicNum = topicNum;
        this.updateTime = updateTime;
        this.displayNum = displayNum;
        this.qtIndex = qtIndex;
        this.popScore = popScore;
    }

    public WorkActivity.Input getInput() {
        return current;
    }

    /**
     * Returns the matching element of inputs without changing current. Any type outside 1 to 3
     * yields null.
     */
    public WorkActivity.Input getInputFromInputType(int intputType) {
        WorkActivity.Input input = null;
        switch (intputType) {
            case INPUT_TYPE_HAND:
                input = inputs[0];
                break;
            case INPUT_TYPE_TEXT:
                input = inputs[1];
                break;
            case INPUT_TYPE_SCRAWL:
                input = inputs[2];
                break;
        }
        return input;
    }

    /**
     * Returns the live array, so changes to its elements are seen by getInput and
     * getInputFromInputType.
     */
    public WorkActivity.Input[] getInputArray() {
        return inputs;
    }

    public int getQtIndex() {
        return qtIndex;
    }

    public void setQtIndex(int qtIndex) {
        this.qtIndex = qtIndex;
    }

    /**
     * An unknown type leaves current unchanged rather than clearing it.
     */
    public void setInput(int inputType) {
        switch (inputType) {
            case INPUT_TYPE_HAND:
                current = inputs[0];
                break;
            case INPUT_TYPE_TEXT:
                current = inputs[1];
                break;
            case INPUT_TYPE_SCRAWL:
                current = inputs[2];
                break;
        }
    }

    /**
     * Accepts any Input, including null or one that is not in inputs, and getInput then returns
     * exactly that object.
     */
    public void setInput(WorkActivity.Input input) {
        current = input;
    }

    public QuestionDetailOutput.QuestionJson.TopicJson getTmpTopicJson() {
        return tmpTopicJson;
    }

    public void setTmpTopicJson(QuestionDetailOutput.QuestionJson.TopicJson tmpTopicJson) {
        this.tmpTopicJson = tmpTopicJson;
    }



    public Work getWork() {
        return work;

    }

    public void setWork(Work work) {
        this.work = work;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Active questions track a single Work, and other questions track a list of Topic objects.
     * Only the chosen branch's field is replaced; the other field keeps its old value.
     */
    public void updateAnswer(QuestionDetailOutput.QuestionJson json) {
        if (ifActiveQuest) {
            updateWork(json);
        } else {
            updateAnswerTopicList(json);
        }
    }

    /**
     * Reads only the first entry of getCmtTopic, so that list must not be empty. The new Work
     * keeps its constructor defaults except for commitCount and an empty detail.
     */
    private void updateWork(QuestionDetailOutput.QuestionJson json) {
        work = new Work();
        QuestionDetailOutput.QuestionJson.TopicJson topicJson = json.getCmtTopic().get(0);
        int count = topicJson.getSubmitCount();
        work.setCommitCount(count);
        work.setDetail("");
    }

    /**
     * Builds json.getTopicNum() topics numbered from 1, each taking its content and commit times
     * from the cmtTopic entry at the same index. For a count of 3, topics 1, 2 and 3 come from
     * entries 0, 1 and 2, so the list must hold at least that many entries. The stored topicNum
     * field is neither read nor updated here.
     */
    public void updateAnswerTopicList(QuestionDetailOutput.QuestionJson json) {
        topicList = new ArrayList<>();
        int topicSize = json.getTopicNum();
        List<QuestionDetailOutput.QuestionJson.TopicJson> topicJsonList = json.getCmtTopic();
        for (int i = 0; i < topicSize; i++) {
            Topic topic = new Topic();
            topic.setQuestionId(questionId);
            topic.setNumber(i + 1);
            QuestionDetailOutput.QuestionJson.TopicJson topicJson = topicJsonList.get(i);
            topic.setContent(topicJson.getSubmitAnswer());
            topic.setCommitTimes(topicJson.getSubmitCount());
            topicList.add(topic);
        }

    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIfActiveQuest() {
        return this.ifActiveQuest;
    }

    public void setIfActiveQuest(boolean ifActiveQuest) {
        this.ifActiveQuest = ifActiveQuest;
    }

    public int getQuestType() {
        return this.questType;
    }

    public void setQuestType(int questType) {
        this.questType = questType;
    }

    public boolean getSightStatus() {
        return this.sightStatus;
    }

    public void setSightStatus(boolean sightStatus) {
        this.sightStatus = sightStatus;
    }

    public boolean getAnswerStatus() {
        return this.answerStatus;
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }

    public boolean getPublishStatus() {
        return this.publishStatus;
    }

    public void setPublishStatus(boolean publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getQuestDetail() {
        return this.questDetail;
    }

    public void setQuestDetail(String questDetail) {
        this.questDetail = questDetail;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getTopicNum() {
        return this.topicNum;
    }

    public int getPopScore() {
        return this.popScore;
    }

    public void setPopScore(int popScore) {
        this.popScore = popScore;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object o) {
        // Also covers null, because instanceof is false for null.
        if (!(o instanceof Question)) {
            return false;
        }
        Question questionTarget = (Question) o;
        String ownId = getQuestionId();
        // Two questions with a null questionId are equal, which matches the hash of 0 below. All
        // other fields, including id, are ignored, so sets and maps collapse questions that share
        // a questionId.
        return ownId == null ? questionTarget.getQuestionId() == null : ownId.equals(questionTarget.getQuestionId());
    }

    @Override
    public int hashCode() {
        String ownId = getQuestionId();
        return ownId == null ? 0 : ownId.hashCode();
    }

    /**
     * Counts answer inputs: an image question gets one per entry in the parsed data list, and
     * every other type gets 1. For questDetail {"data":[{"url":"a"},{"url":"b"}]} the result is 2.
     * Malformed JSON is caught and printed, and a null parse result, such as Gson returns for a
     * null string, yields 0.
     */
    public int getInputSize() {
        int i;
        if (QUESTION_TYPE_IMAGE == questType) {
            Gson gson = new Gson();
            ImageJson jsonObj = null;
            try {
                jsonObj = gson.fromJson(questDetail, ImageJson.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i = null == jsonObj ? 0 : jsonObj.getData().size();
        } else {
            i = 1;
        }
        return i;
    }


    public int getQtI() {
        return qtI;
    }

    public void setQtI(int qtI) {
        this.qtI = qtI;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }


    /**
     * Gson-mapped wrapper for the image list held in questDetail.
     */
    public static class ImageJson {

        List<Image> data = new ArrayList<>();

        /**
         * Builds one Image per URL, in order, with only url set. Parsing toString of the result
         * through getInputSize gives urls.size().
         */
        public static ImageJson fromUrl(List<String> urls) {
            ImageJson j = new ImageJson();
            for (String url : urls) {
                Image image = new Image();
                image.url = url;
                j.data.add(image);
            }
            return j;
        }

        /**
         * Creates a new Gson on each call. The output uses the field names data, url and so on,
         * which is the same shape getInputSize reads back.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public List<Image> getData() {
            return data;
        }

        public void setData(List<Image> data) {
            this.data = data;
        }

        /**
         * One image together with its stroke data and related URLs.
         */
        public static class Image {
            String url;

            String stroke;
            String strokePath;
            String strokeUrl;

            /**
             * Starts as an empty string rather than null. Gson keeps this default when the JSON
             * lacks the key, because the class has a no-arg constructor.
             */
            String whiteBoardUrl = "";

            String imageScrawlUrl;

            public String getImageScrawlUrl() {
                return imageScrawlUrl;
            }

            public void setImageScrawlUrl(String imageScrawlUrl) {
                this.imageScrawlUrl = imageScrawlUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getStroke() {
                return stroke;
            }

            public void setStroke(String stroke) {
                this.stroke = stroke;
            }

            public String getStrokePath() {
                return strokePath;
            }

            public void setStrokePath(String strokePath) {
                this.strokePath = strokePath;
            }

            public String getStrokeUrl() {
                return strokeUrl;
            }

            public void setStrokeUrl(String strokeUrl) {
                this.strokeUrl = strokeUrl;
            }

            public String getWhiteBoardUrl() {
                return whiteBoardUrl;
            }

            public void setWhiteBoardUrl(String whiteBoardUrl) {
                this.whiteBoardUrl = whiteBoardUrl;
            }
        }
    }

}
