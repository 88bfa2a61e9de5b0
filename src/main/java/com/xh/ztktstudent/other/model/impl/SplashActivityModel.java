/*
 * Refreshes the locally stored list of questions the student must redo. getReworkList empties the
 * force-rework table, fetches the current list from the course service, stores each entry and
 * clears the saved correction on every local answer row for that question.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.db.QuestionInputDaoFunction;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.xh.ztktstudent.bean.response.GetInformListOutput;
import com.xh.ztktstudent.other.model.ISplashActivityModel;
import com.zalnerex.greendao.QuestionInputDao;

import java.util.List;

public class SplashActivityModel implements ISplashActivityModel {
    private static final String TAG = "Splash";

    @Override
    public void getReworkList() {
        // The table is emptied before the request is sent, so a failed request leaves it empty
        // rather than holding the previous list.
        DbUtil.getForceReworkListFunction().deleteAll();
        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.getRedoQuestion(), null,
                new BaseHttpCodeCallback<List<GetInformListOutput>>() {
                    @Override
                    public void success(List<GetInformListOutput> getInformOutput) {
                        // A null body stores nothing, leaving the table empty from the earlier
                        // deleteAll.
                        if (getInformOutput != null) {
                            QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
                            for (GetInformListOutput list : getInformOutput) {
                                ForceReworkList forceReworkList = new ForceReworkList();
                                // The server's course id goes into the classId column.
                                forceReworkList.setClassId(list.getCourseId());
                                XHLog.d(TAG, "0034 classid=" + list.getCourseId());
                                forceReworkList.setQuestId(list.getQuestId());
                                forceReworkList.setTopicId(list.getTopicId());
                                DbUtil.getForceReworkListFunction().insertOrUpdate(forceReworkList);
                                // All local answer rows for the question get an empty correction
                                // and are written back in one batch update; a question with no
                                // local rows gives an empty list to update.
                                List<QuestionInput> questionInputDaoList = questionInputDaoFunction.queryBuilder()
                                        .where(QuestionInputDao.Properties.QuestionId.eq(list.getQuestId())).list();
                                for (QuestionInput item : questionInputDaoList) {
                                    item.setCorrection("");
                                }
                                questionInputDaoFunction.update(questionInputDaoList);
                            }
                        }

                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // Failures are only printed to standard output; nothing else is told.
                        System.out.println("errorCode = " + errorStr);
                    }
                });

    }

}
