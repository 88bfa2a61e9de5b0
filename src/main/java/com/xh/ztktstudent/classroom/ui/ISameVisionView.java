/*
 * Callbacks a same-screen view implements: load a PPT from an HTML path, move from one page index
 * to another and report whether the switch succeeded, and apply live or restored strokes.
 */
package com.xh.ztktstudent.classroom.ui;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;

/**
 * 同屏接口
 */

public interface ISameVisionView extends IBaseView {
    void loadPPTFromHTML(String path);

    void switchPPT(int oldPageIndex, int newPageIndex);

    void onSwitchFinish(boolean isSuccess);
    /**
     * 老师绘制笔迹时学生端实时更新
     *
     * @param stroke
     */
    void updateStroke(SameVisionActivity.ClassPptView stroke);

    /**
     * 恢复笔迹
     *
     * @param pptStroke
     */
    void restoreStroke(SameVisionActivity.ClassPptView pptStroke);
}
