/*
 * Contract for the work screen's data layer. It covers looking up a classroom, reading and
 * updating the stored questions and topics, removing rework records, and tracking PPT status. It
 * also saves a question's input and submit time, stores corrections and fetches student info
 * through an HTTP callback. The handwriting presenter calls deleteRework, saveQuestionInput and
 * saveQuestionInputSubmitTime after a submission.
 */
package com.xh.ztktstudent.work.model;

import com.xh.common.db.entity.StuList;
import com.xh.common.util.CallBack;
import com.xh.common.util.CallBackCallable;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;

import java.util.List;

public interface IWorkModel {
    ClassList getClassRoom(String classRoomId);

    void deleteRework(ClassList classList);

    void deleteRework(Question question);

    void updateTopic(Topic topic);

    boolean isPPTOpened(long classRoom);

    List<Question> getQuestionListLocal(String classroom);

    List<CallBackCallable> updateQuestionLocal(List<Question> list, String classroom);

    long getQuestionUpdateTime(String classRoomId);

    void checkBoxHealth(CallBack callBack);

    void updateClassPPTStatus(String id, int pptStatus);

    void saveQuestionInput(Question question);

    void getStudentInfo(List<Integer> studetnList, XHRequestCallBack.HttpCallBack<StuList> callBack);

    void saveQuestionInputSubmitTime(Question question);

    void updateCorrection(Question question, String stroke, int w, int h);
}
