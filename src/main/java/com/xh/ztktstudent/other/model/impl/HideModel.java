/*
 * Loads hidden courses from the server into the local database, and clears a course's hidden flag
 * on request. getHideData sends a GET for one page with the archive flag set, then writes each
 * returned course through dbInsertClassRoom before it notifies the listener. setArchiveReq sends a
 * PATCH for the course id. On success it sets the stored row's isHide to 0, then calls onSuccess.
 * getClassRoomOutputs is shared by all requests and is emptied when each one starts.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.common.db.DbUtil;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.LogToFile;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ClassRoom;
import com.xh.ztktstudent.bean.request.GetClassRoomReqBean;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.other.model.IHideModel;
import com.zalnerex.greendao.ClassListDao;

import java.util.ArrayList;
import java.util.List;

public class HideModel implements IHideModel {
	private static final int PAGE_SIZE = 20;
	/**
	 * Cleared when each getHideData request starts and filled by its success callback; this same
	 * list object is handed to the listener.
	 */
	private List<GetClassRoomOutput> getClassRoomOutputs;

	public HideModel() {
		getClassRoomOutputs = new ArrayList<>();
	}

	/**
	 * 获取隐藏课程列表
	 * @param listener
	 */
	@Override
	public void getHideData(final OnGetHideDataListener listener, long reqTime,
	                        final long createTime, final int searchOrder) {
		GetClassRoomReqBean roomReqBena = new GetClassRoomReqBean();
		roomReqBena.setReqTime(reqTime);
		roomReqBena.setiCt(createTime);
        roomReqBena.setSearchOrder(searchOrder);
        // Requests hidden courses only, PAGE_SIZE (20) at a time.
        roomReqBena.setArchiveFlag(true);
        roomReqBena.setSize(PAGE_SIZE);
		getClassRoomOutputs.clear();
		HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
				HttpRequest.RequestMethod.GET, RequestUrls.courseHiddenList(), roomReqBena,
				new XHRequestCallBack.HttpCallBack<GetClassRoomOutput>() {
					@Override
					public void success(GetClassRoomOutput getClassRoomOutput) {
						LogToFile.d(RequestUrls.courseHiddenList(), "获取隐藏课程列表成功");
						// A null body skips the add, but the listener is still notified, possibly
						// with an empty list.
						if (getClassRoomOutput!=null){
							getClassRoomOutputs.add(getClassRoomOutput);
						}
						for (int i = 0; i < getClassRoomOutputs.size(); i++) {
							GetClassRoomOutput getClassRoomOutput1 = getClassRoomOutputs.get(i);
							dbInsertClassRoom(getClassRoomOutput1);
						}
						// searchOrder 0 delivers the list. Any other value sends
						// onGetHideDataMoreSuccess with no data, after the rows have already been
						// stored.
						if (searchOrder==0){
                            listener.onGetHideDataSuccess(getClassRoomOutputs);
                        }else {
                            listener.onGetHideDataMoreSuccess();
                        }
					}

					@Override
					public void failed(int code, String msg) {
						LogToFile.d(RequestUrls.courseHiddenList(), msg);
						listener.onGetHideDataError("获取隐藏列表失败", code, msg);
					}
				});
	}

	/**
	 * 取消隐藏
	 * @param classId
	 * @param archriveflag
	 * @param listener
	 */
	@Override
	public void setArchiveReq( final String classId, boolean archriveflag,final OnArchiveFinishedListener listener) {
		HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
				HttpRequest.RequestMethod.PATCH, RequestUrls.courseHidden(classId), null,
				new BaseHttpCodeCallback<Object>() {

					@Override
					public void success(Object responseBase) {
						LogToFile.d(RequestUrls.courseHidden(classId), "取消隐藏课程成功");
						// The local row is updated before onSuccess, so a listener that reloads
						// from the database sees the course as visible.
						dbarchive(classId);
						listener.onSuccess();
					}

					@Override
					public void convertFailed(int code, String msg) {
						LogToFile.d(RequestUrls.courseHidden(classId), msg);
						listener.onError("", code, msg);
					}
				});
	}

	/**
	 * Mirrors one response into the database. Deleted courses are removed by course id, and the
	 * rest are upserted. The ids that were kept are joined into one ClassRoom record, which
	 * carries the response's counts and update time.
	 */
	private void dbInsertClassRoom(GetClassRoomOutput getClassRoomOutput) {
		ClassRoom classRoom = new ClassRoom();
		List<String> classIdList = new ArrayList<>();
		classRoom.setClassCounts((int) getClassRoomOutput.getClassCounts());
		classRoom.setCurrentCounts(getClassRoomOutput.getCurrentCounts());
		classRoom.setUpdateTime(getClassRoomOutput.getUpdateTime());
		List<ClassList> classLists = getClassRoomOutput.getClassList();
		if (classLists != null) {
			for (int i = 0; i < classLists.size(); i++) {
				ClassList classListBean = classLists.get(i);
				//当获取到的数据中，状态为已删除时，从数据库中删除掉
				if (classListBean.getDelFlag()) {
					DbUtil.getClassListService().deleteByKey(classListBean.getCourseId());
				} else {
					// An existing row supplies type and pptPath, so the upsert does not lose them;
					// a new course gets type 0 and whatever pptPath the server sent.
					ClassList query = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classListBean.getCourseId())).unique();
					int queryType = 0;
					if (query != null) {
						queryType = query.getType();
						classListBean.setPptPath(query.getPptPath());
					}

					// Micro courses are stored visible (0), and all other courses hidden (1).
					if (classListBean.getMicroCourse()) {
						classListBean.setIsHide(0);
					} else {
						//隐藏状态默认不可见
						classListBean.setIsHide(1);
					}
					classListBean.setType(queryType);

					classListBean.setReqStatus(2);
					DbUtil.getClassListService().insertOrUpdate(classListBean);
					// Skips course ids repeated within one response.
					if (!classIdList.contains(classListBean.getCourseId())) {
						classIdList.add(classListBean.getCourseId());
					}
				}
			}
			// No ClassRoom row is written when every entry was deleted.
			if (classIdList.size() > 0) {
				classRoom.setClassId(CommonUtil.list2String(classIdList));
				DbUtil.getClassRoomDaoService().insertOrUpdate(classRoom);
			}
		}
	}

	/**
	 * 数据取消隐藏
	 * @param classId
	 */
	private void dbarchive(String classId) {
		//改变数据库中隐藏标志位的值
		ClassList classList = DbUtil.getClassListService().query(classId);
		classList.setIsHide(0);
		DbUtil.getClassListService().insertOrUpdate(classList);
	}
}
