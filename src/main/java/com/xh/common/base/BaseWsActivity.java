package com.xh.common.base;

import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Base of the screens whose toolbar shows the network, channel (WebSocket) and box state icons.
 * Each such screen binds its own toolbar_left_net_bad, toolbar_left_center_bad and
 * toolbar_left_box_bad views and shows them from the state callbacks of BaseActivity.
 */
public abstract class BaseWsActivity<V, T extends XhBasePresenter<V>> extends BaseActivity<V, T> {
}
