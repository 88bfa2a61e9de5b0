/*
 * Presents the work board list. getWorkBoardList fetches boards for the view's course and question
 * behind a full-screen progress, and downloadStroke runs at most one stroke download per board id
 * at a time, tracked in a static map. After a download delivers, the list is reloaded from local
 * storage on an io thread and shown on the main thread. The presenter also acts as the model's
 * GetCommonDataListener, which only logs the student ids it receives.
 */
package com.xh.ztktstudent.other.presenter.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ModelCallback;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.other.model.IWorkBoardModel;
import com.xh.ztktstudent.other.model.impl.WorkBoardModel;
import com.xh.ztktstudent.other.presenter.IWorkBoardPresenter;
import com.xh.ztktstudent.other.ui.IWorkBoardView;
import com.xh.ztktstudent.other.ui.impl.WorkBoardActivity;
import com.zaze.aarrepo.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkBoardPresenter extends XhBasePresenter<IWorkBoardView> implements IWorkBoardPresenter, IWorkBoardModel.GetCommonDataListener {

    private static final String TAG = "WorkBoard";
    private IWorkBoardModel workBoardModel;
    /**
     * Shared by every presenter instance. It maps a board id to the value the model returned for
     * that board's running download, and the entry is removed when the download completes.
     */
    private static final Map<Long, Integer> LONG_INTEGER_HASH_MAP = new HashMap<>();

    public WorkBoardPresenter() {
        workBoardModel = new WorkBoardModel();
    }

    @Override
    public void getWorkBoardList() {
        if(null == mView){
            return;
        }
        // The progress stays up until the success or failure callback hides it.
        mView.showFullProgress("", CommonUtil.FULL_PROGRESS_COLOR);
        workBoardModel.getWorkBroadList(mView.getCourseId(), mView.getQuestionId(), this, new XHRequestCallBack.HttpCallBack<List<WorkBoard>>() {
            // On success, the list and progress updates are posted to the UI thread through
            // CommonUtil; the failure path below updates the view directly.
            @Override
            public void success(List<WorkBoard> workBroads) {
                // 显示列表
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showWorkBoardList(workBroads);
                        hideProgress();
                    }
                });
            }

            @Override
            public void failed(int errorCode, String msg) {
                // Returns if no view is attached. Otherwise, service-code errors go to showFailed,
                // and any other code opens a tip dialog that needs the view to be a
                // WorkBoardActivity.
                if(null == mView){
                    return;
                }
                // 失败
                if(CommonUtil.serviceCodeError(errorCode)){
                    mView.showFailed(errorCode, msg, null, msg);
                } else {
                    TipDialogHelper.showTipDialog((WorkBoardActivity)mView, errorCode, "", "");
                }
                hideProgress();
            }
        });
    }

    @Override
    public int downloadStroke(WorkBoard collect) {
        long collectId = collect.getId();
        // A present entry means a download for this id is still running, so its stored value is
        // returned and no second download starts. For example, two calls for id 7 before
        // completion both return the first call's value.
        Integer integer = LONG_INTEGER_HASH_MAP.get(collectId);
        if(null == integer){
            integer = workBoardModel.downloadStroke(collect, new ModelCallback<String>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // 失败
                    if(null != mView){
                        mView.showToast(StringUtil.parseString(errorMsg));
                    }
                }

                @Override
                public void onNext(@NonNull String s) {
                    // 成功
                    showCollectList();
                }

                @Override
                public void onCompleted() {
                    // Clearing the entry on completion lets a later call for the same id start a
                    // new download.
                    LONG_INTEGER_HASH_MAP.remove(collectId);
                }
            });
            LONG_INTEGER_HASH_MAP.put(collectId, integer);
        }
        return integer;
    }

    private void showCollectList(){
        // Reads the local list off the main thread and delivers it on the main thread. A failed
        // query is ignored, and the shown list stays unchanged.
        Single.fromCallable(new Callable<List<WorkBoard>>() {
            @Override
            public List<WorkBoard> call() throws Exception {
                return workBoardModel.getLocalWorkBroadList(mView.getCourseId(), mView.getQuestionId());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<WorkBoard>>() {
                    @Override
                    public void onSuccess(List<WorkBoard> value) {
                        // 显示数据
                        showWorkBoardList(value);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    private void showWorkBoardList(List<WorkBoard> workBroads) {
        if(null != mView){
            mView.showWorkBoardList(workBroads);
        }
    }

    private void hideProgress(){
        if(null != mView){
            mView.hideFullProgress();
        }
    }

    @Override
    public void onGetDataSuccess(List<String> stuids) {
        XHLog.d(TAG, "003 stuids="+stuids);
    }

    @Override
    public void onGetDataError() {

    }
}
