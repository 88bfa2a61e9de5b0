/*
 * Callbacks through which a view receives integral info, an integral rank result and a list of
 * StuList entries, built on IMyBaseView.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.common.db.entity.StuList;
import com.xh.ztktstudent.bean.response.GetInteGralgRankBean;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;

import java.util.List;

public interface IIntegralRankView extends IMyBaseView {
    void getInteGralInfo(IntegralInfoBean integralInfoBean);
    void getInteGralRankList(GetInteGralgRankBean getInteGralgRankBean);
    void getStuList(List<StuList> stuLists);
}
