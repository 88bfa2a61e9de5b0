/*
 * View contract that adds a failure callback carrying request id, message, app info and HTTP log.
 */
package com.xh.common.base;

import com.xh.xhcore.common.base.IBaseView;

public interface IMyBaseView extends IBaseView {
    void showFailed(int reqid, String msg, String appInfo, String httpLog);
}
