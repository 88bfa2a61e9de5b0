/*
 * Image-page view contract whose only extra operation opens or closes a whiteboard by flag.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IQuestionImageView extends IBaseView {

    void whiteBoardSwitch(boolean isOpen);
}
