/*
 * Callbacks for search results, given as a list of class entries, and for a successful apply.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.ztktstudent.bean.response.SearchOutput;

import java.util.List;

public interface ISearchView extends IBaseView {

    void onSuccess(List<SearchOutput.ClassListBean> classLists);

    void onApplySuccess();
}
