/*
 * Requests the current user's profile with a GET on the user-info URL through the central service
 * id, passing the caller's callback straight to HttpBaseReq. That callback handles the typed User
 * result and any failure. A private helper copies student records into the local StuList table and
 * skips ids that are already stored.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.StuList;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.request.PersonalInfoReqBean;
import com.xh.ztktstudent.other.model.IPersonalInfoModel;
import com.zalnerex.greendao.StuListDao;

import java.util.List;

public class PersonalInfoModel implements IPersonalInfoModel {
    @Override
    public void getPersonalInfo(XHRequestCallBack.HttpCallBack<User> listener) {

        new PersonalInfoReqBean();
        // No request body is sent.
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.getUseinfo(),null
                ,listener);
    }

    /**
     * Looks each student up by Id equal to iUserId and inserts only the missing ones, so existing
     * rows are never updated. iUserId must be a numeric string, since Integer.parseInt and
     * Long.parseLong throw otherwise. For example, "1024" gives stdId 1024 and id 1024L.
     */
    private void insertStudents(List<StuList> studentInfos)
    {

        for (int i = 0; i < studentInfos.size(); i++) {
            StuList stuList = studentInfos.get(i);
            StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stuList.getIUserId())).unique();
            if(unique == null) {
                StuList stu = new StuList();
                stu.setIUserId(stuList.getIUserId());
                stu.setStdId(Integer.parseInt(stuList.getIUserId()));
                stu.setId(Long.parseLong(stuList.getIUserId()));
                stu.setISchoolId(stuList.getISchoolId());
                stu.setSGrade(stuList.getSGrade());
                stu.setSSchoolName(stuList.getSSchoolName());
                stu.setSUserName(stuList.getSUserName());
                DbUtil.getStuListService().insertOrUpdate(stu);
            }
        }
    }
}
