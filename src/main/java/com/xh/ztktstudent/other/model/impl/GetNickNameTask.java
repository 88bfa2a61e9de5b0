/*
 * Finds which locally stored classes have a teacher with no known nickname. doInBackground reads
 * every ClassList row, joins the distinct teacher user ids into a comma-separated string and hands
 * it to the MainModel's nickname lookup. On success, the listener collects the user id of each
 * class that is missing from the returned array. If any are found, it passes them to the
 * MyCallBack with code 0. A failed lookup does nothing. setCallBack must be called before the task
 * runs whenever a name may be missing, because callBack is used without a null check.
 */
package com.xh.ztktstudent.other.model.impl;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.common.db.DbUtil;
import com.xh.common.util.MyCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.other.model.IMainModel;

import java.util.ArrayList;
import java.util.List;

public class GetNickNameTask extends AsyncTask<Void,Void,Void> {
    private List<ClassList> classLists;
    /**
     * Collects distinct teacher ids as "id,id," during the scan; the trailing comma is trimmed off
     * before the request.
     */
    private StringBuilder teaIdsStr = new StringBuilder();
    private StringBuilder noNameIdsStr = new StringBuilder();
    private IMainModel.OnGetNickNameListener mOnGetNickNameListener;
    private MyCallBack callBack;
    private MainModel mMainModel;

    public static final String COMMA = ",";

    public GetNickNameTask(MainModel mainModel) {
        mMainModel = mainModel;
    }

    public void setCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {
        classLists = DbUtil.getClassListService().queryAll();
        if (classLists != null) {
            for (int i = 0; i < classLists.size(); i++) {
                ClassList item = classLists.get(i);
                // Wrapping both sides in commas makes the match exact. With "12,34," the check
                // looks for ",3," in ",12,34," and does not find it, so 3 is added even though 34
                // contains it.
                if (!(COMMA + teaIdsStr.toString()).contains(COMMA + item.getUserId() + COMMA)) {
                    teaIdsStr = teaIdsStr.append(item.getUserId()).append(COMMA);
                    XHLog.v("teaIds", teaIdsStr.toString());
                }
            }
            if (teaIdsStr.toString().endsWith(",")) {
                teaIdsStr = new StringBuilder(teaIdsStr.toString().substring(0, teaIdsStr.length() - 1));
            }

            final List<ClassList> tmpClassLists = new ArrayList<>();
            mMainModel.getTchNickNameInfo(teaIdsStr.toString(), new IMainModel.OnGetNickNameListener() {
                @Override
                public void onGetNickNameSuccess(SparseArray<TeaNickName> nickNameList) {
                    for (ClassList classList : classLists) {
                        // Ids are narrowed to int to match the SparseArray key.
                        TeaNickName teaNickName = nickNameList.get((int) classList.getUserId());
                        if (teaNickName == null) {
                            tmpClassLists.add(classList);
                        }
                    }
                    // Adds one entry per class, so a teacher with several unnamed classes appears
                    // several times.
                    for (ClassList item : tmpClassLists) {
                        noNameIdsStr = noNameIdsStr.append(String.valueOf(item.getUserId())).append(COMMA);
                    }
                    if (noNameIdsStr.toString().endsWith(",")) {
                        noNameIdsStr = new StringBuilder(noNameIdsStr.toString().substring(0, noNameIdsStr.length() - 1));
                    }
                    if (!TextUtils.isEmpty(noNameIdsStr)) {
                        callBack.back(0, noNameIdsStr.toString());
                    }
                }

                @Override
                public void onGetNickNameFailed(String title, int code, String msg) {

                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
