/*
 * Drives a view of hidden class rooms. getHideData shows a progress indicator and asks the model,
 * which reports back through this class's own listener methods, while setArchive reports through a
 * separate archive listener. Every callback checks mView for null, since the view may have
 * detached before a reply arrives. Errors are shown through CommonDialogUtil, which needs the view
 * cast to HideActivity.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.other.model.IHideModel;
import com.xh.ztktstudent.other.model.impl.HideModel;
import com.xh.ztktstudent.other.presenter.IHidePresenter;
import com.xh.ztktstudent.other.ui.IHideView;
import com.xh.ztktstudent.other.ui.impl.HideActivity;

import java.util.List;

public class HidePresenter extends XhBasePresenter<IHideView> implements IHidePresenter, IHideModel.OnGetHideDataListener {
    private IHideModel.OnArchiveFinishedListener mOnArchiveFinishedListener = new IHideModel.OnArchiveFinishedListener() {
        @Override
        public void onSuccess() {
            if (HidePresenter.this.mView != null) {
                HidePresenter.this.mView.onArchiveSuccess();
            }
        }

        @Override
        public void onError(String title, int errorCode, String errorStr) {
            if (HidePresenter.this.mView != null) {
                // The cast assumes the attached view is a HideActivity; any other IHideView
                // implementation fails here with a ClassCastException.
                CommonDialogUtil.showDialogOrToast((HideActivity) mView, title, errorCode, errorStr);
            }
        }
    };
    private IHideModel hideModel = new HideModel();

    @Override
    public void getHideData(long reqTime, long createTime, int searchOrder) {
        if (mView != null) {
            mView.showProgress("加载中...");
        }
        // Passes this presenter as the listener, so the reply arrives in onGetHideDataSuccess,
        // onGetHideDataMoreSuccess or onGetHideDataError.
        hideModel.getHideData(this, reqTime, createTime, searchOrder);
    }

    @Override
    public void setArchive(String uuid, boolean archiveFlag) {
        // No progress indicator is shown for archiving; the outcome goes to
        // mOnArchiveFinishedListener.
        hideModel.setArchiveReq(uuid, archiveFlag, mOnArchiveFinishedListener);
    }

    @Override
    public void onGetHideDataSuccess(List<GetClassRoomOutput> roomList) {
        if (mView != null) {
            mView.hideProgress();
            mView.onGetSuccess(roomList);
        }
    }

    @Override
    public void onGetHideDataMoreSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.onGetMoreSuccess();
        }
    }

    @Override
    public void onGetHideDataError(String title, int code, String msg) {
        if (mView != null) {
            // Progress is hidden before the dialog or toast so the indicator does not stay over
            // the error.
            mView.hideProgress();
            CommonDialogUtil.showDialogOrToast((HideActivity) mView, title, code, msg);

        }
    }
}
