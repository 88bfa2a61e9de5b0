/*
 * Runs classroom search and classroom applications for the search screen through SearchModel, each
 * with its own listener. Success goes to the view: the list of matches, or a notice that the
 * application went through. Errors are shown in a dialog or toast, for which the view is cast to
 * SearchActivity, so the attached view must be that activity. Nickname setup is passed straight on
 * to the model.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.response.SearchOutput;
import com.xh.ztktstudent.other.model.ISearchModel;
import com.xh.ztktstudent.other.model.impl.SearchModel;
import com.xh.ztktstudent.other.presenter.ISearchPresenter;
import com.xh.ztktstudent.other.ui.ISearchView;
import com.xh.ztktstudent.other.ui.impl.SearchActivity;

import java.util.List;

/**
 * 底栏搜索界面的presenter实现类
 */
public class SearchPresenter extends XhBasePresenter<ISearchView> implements ISearchPresenter {


    /**
     * 回调监听接口,搜索完成后回调
     */
    private ISearchModel.OnSearchFinishedListener mOnSearchFinishedListener = new ISearchModel.OnSearchFinishedListener() {
        @Override
        public void searchSuccess(List<SearchOutput.ClassListBean> list) {
            // The matched classes are handed to the view unchanged.
            if (mView != null) {
                mView.onSuccess(list);
            }
        }

        @Override
        public void searchError(String title, int errorCode, String errorStr) {
            if (mView != null) {
                CommonDialogUtil.showDialogOrToast((SearchActivity) mView, title, errorCode, errorStr);
            }
        }
    };

    /**
     * 回调监听接口,申请课堂成功后回调
     */
    private ISearchModel.OnApplyFinishedListener mOnApplyFinishedListener = new ISearchModel.OnApplyFinishedListener() {
        @Override
        public void applySuccess() {
            // Only a success notice reaches the view; the applied class is not passed back.
            if (mView != null) {
                mView.onApplySuccess();
            }
        }

        @Override
        public void applyError(String title, int errorCode, String errorStr) {
            if (mView != null) {
                CommonDialogUtil.showDialogOrToast((SearchActivity) mView, title, errorCode, errorStr);
            }
        }
    };

    /**
     * 数据Model层接口,实现针对搜索界面中的一些请求
     */
    private final SearchModel mSearchModel = new SearchModel();


    @Override
    public void search(int searchOrder, String keyWord) {
        // Order and keyword go to the model unchanged, and results come back through
        // mOnSearchFinishedListener.
        mSearchModel.searchReq(searchOrder, keyWord, mOnSearchFinishedListener);
    }


    @Override
    public void applyClassRoom(SearchOutput.ClassListBean classListBean) {
        // The chosen class bean is sent as is, and the outcome arrives through
        // mOnApplyFinishedListener.
        mSearchModel.applyClassRoomReq(classListBean, mOnApplyFinishedListener);
    }

    @Override
    public void initNickName() {
        mSearchModel.initNickName();
    }
}
