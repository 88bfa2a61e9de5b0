/*
 * Presenter contract for searching class rooms by a criterion code and value, applying to a found
 * room, and initializing a nickname.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;
import com.xh.ztktstudent.bean.response.SearchOutput;

public interface ISearchPresenter extends IBasePresenter {

    void search(int searchBy, String value);

    void applyClassRoom(SearchOutput.ClassListBean data);

    void initNickName();
}
