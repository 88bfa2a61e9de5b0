/*
 * Looks up Work rows by question id through the greenDAO query builder inherited from
 * BaseFunction. It returns either a stored row or a fresh, unsaved Work that already carries that
 * id.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.Work;
import com.zalnerex.greendao.WorkDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Description：Work表CRUD操作入口，继承自BaseFunction
 */
public class WorkDaoFunction extends BaseFunction<Work, Long> {

    public WorkDaoFunction(AbstractDao dao) {
        super(dao);
    }

    /**
     * 通过questionId查询，查不到时返回带该questionId的新对象
     */
    public Work getWork(String questionId) {
        List<Work> workList = queryBuilder().where(WorkDao.Properties.QuestionId.eq(questionId)).list();
        Work work;
        // When several rows share the id, only the first in the returned list is used. The new
        // object built in the else branch is not inserted, so saving it takes a separate call.
        if (!workList.isEmpty()) {
            work = workList.get(0);
        }
        else {
            work = new Work();
            work.setQuestionId(questionId);
        }
        return work;
    }
}
