/*
 * Resolves student names for a list of ids and asks the server only for what the local StuList
 * table lacks. getStudentName deduplicates the ids and queries the table, then uses excludeSet to
 * find ids with no row. It also adds every stored row whose SUserName is null or empty.
 * idSetToString joins that set into one string for the request. Returned rows are saved, and the
 * caller gets success(null) on both the network and no-network paths, so it must reread the table
 * to see names.
 */
package com.xh.ztktstudent.work.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.db.StuListDaoFunction;
import com.xh.common.db.entity.StuList;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.other.model.impl.StudentListBean;
import com.zalnerex.greendao.StuListDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StudentModel {
    private static final String TAG = "Student"; // 打印String

    /**
     * 求在A集合中但是不在B集合中的元素
     */
    static Set<Integer> excludeSet(List<Integer> listA, List<Integer> listB) {
        Set<Integer> setBRemove = new HashSet<>(listB);
        Set<Integer> listExclude = new HashSet<>();
        // Duplicates in listA collapse because the result is a set; for example A=[1,2,2,3] and
        // B=[2] gives {1,3}, and an empty B returns every distinct element of A.
        for (Integer a : listA) {
            if (!listB.contains(a)) {
                listExclude.add(a);
            }
        }
        return listExclude;
    }

    /**
     * 转换成逗号分隔的String
     */
    static String idSetToString(Collection<Integer> idset) {
        String result = "";
        // An empty collection returns "" directly, since substring(1) on an empty builder would
        // throw; idset itself must not be null.
        if (idset.size() < 1) {
            return result;
        }
        StringBuilder disRepeatStudentIdList = new StringBuilder();
        for (Integer i : idset) {
            // Each id gets a leading comma and substring(1) drops the first one, so {3,7} yields
            // "3,7"; the order follows the collection's iteration order, which a HashSet does not
            // fix.
            disRepeatStudentIdList.append(",").append(i);
        }
        result = disRepeatStudentIdList.toString().substring(1);
        return result;
    }

    /**
     * id去重
     */
    static List<Integer> idDisRepeat(List<Integer> studetnIdList) {
        // Copying through a HashSet loses the input order, so [5,5,2] becomes a two-element list
        // holding 5 and 2 in no set order.
        Set<Integer> setAll = new HashSet<>(studetnIdList);
        List<Integer> resultIdDisRepeat = new ArrayList<>();
        for (Integer i : setAll) {
            resultIdDisRepeat.add(i);
        }
        return resultIdDisRepeat;
    }

    /**
     * 获取学生名字，并写入数据库. 其中可能的网络请求，
     *
     * @param studetnIdList 学生id集合
     * @param callBack      回调，返回请求数据
     */
    public static void getStudentName(List<Integer> studetnIdList, final XHRequestCallBack.HttpCallBack<StuList> callBack) {
        // The IN clause receives the deduplicated id list, so repeated ids do not repeat in the
        // query.
        StuListDaoFunction stuListFunction = DbUtil.getStuListService();
        // 查询 studetList 中数据库是否有
        List<StuList> inStuLists = stuListFunction.queryBuilder()
                .where(StuListDao.Properties.Id.in(idDisRepeat(studetnIdList))).list();
        List<Integer> inStuIdList = new ArrayList<>();
        for (StuList inStu : inStuLists) {
            // getId() is a Long; intValue() turns it into an Integer so it matches the Integer ids
            // in excludeSet, where a Long would never equal an Integer.
            inStuIdList.add(inStu.getId().intValue());
        }
        // requestList starts as the requested ids with no row; for example, requesting [1,2,3]
        // when rows exist for 1 and 3 gives {2}.
        Set<Integer> requestList = excludeSet(studetnIdList, inStuIdList);
        // 查询数据库是否有SUserName为空的，并添加到 requestList
        List<StuList> emptyStudentList = stuListFunction.queryBuilder()
                .whereOr(StuListDao.Properties.SUserName.isNull(), StuListDao.Properties.SUserName.eq("")).list();
        // This query has no id filter, so any stored student with a null or empty name is
        // requested again even if it is not in studetnIdList. Since requestList is a set, an id
        // found both ways is sent once.
        for (StuList stuList : emptyStudentList) {
            requestList.add(stuList.getId().intValue());
        }

        XHLog.d(TAG, "001 requestlist=" + requestList);
        // With nothing to fetch, success(null) is reported at once and no request is made.
        if (requestList.size() > 0) {
            StudentListBean studentListBean = new StudentListBean();
            // The server receives the ids as one comma-separated string, such as "2,9".
            studentListBean.setUserIds(idSetToString(requestList));
            HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                    HttpRequest.RequestMethod.POST, RequestUrls.getGroupStudentInfo(), studentListBean,
                    new XHRequestCallBack.HttpCallBack<List<StuList>>() {
                        @Override
                        public void success(List<StuList> stuLists) {
                            for (StuList stu : stuLists) {
                                // The IUserId string becomes both StdId and the Long primary key,
                                // so saved rows match the ids queried above; a non-numeric IUserId
                                // throws NumberFormatException inside this callback.
                                stu.setStdId(Integer.parseInt(stu.getIUserId()));
                                stu.setId(Long.parseLong(stu.getIUserId()));
                            }
                            // Rows are written before the caller is notified, so its success
                            // handler can read the new names from the table.
                            DbUtil.getStuListService().saveStudentList(stuLists);
                            // The caller receives null, not the fetched list; the results reach it
                            // only through the database.
                            callBack.success(null);
                        }

                        @Override
                        public void failed(int errorCode, String errorStr) {
                            // Failures pass the code and message through unchanged, and nothing is
                            // saved.
                            callBack.failed(errorCode, errorStr);
                        }
                    });
        } else {
            callBack.success(null);
        }
    }
}
