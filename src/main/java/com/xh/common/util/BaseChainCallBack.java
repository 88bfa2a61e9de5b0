/*
 * Abstract CallBack that carries a ViewUpdater and a link to another BaseChainCallBack, forming a
 * singly linked chain; onProgress is a no-op default, while fail and success are left to
 * subclasses.
 */
package com.xh.common.util;

import com.xh.common.base.ViewUpdater;

public abstract class BaseChainCallBack implements CallBack {

    ViewUpdater updater;

    public ViewUpdater getUpdater() {
        return updater;
    }

    BaseChainCallBack next;

    public BaseChainCallBack(ViewUpdater updater) {
        this.updater = updater;
    }

    public BaseChainCallBack next() {
        return next;
    }

    public void setNext(BaseChainCallBack next){
        this.next = next;
    }
    public  void  onProgress(double now , double total){
    }

    @Override
    public abstract void fail(int code, String msg);

    @Override
    public abstract void success(Object result);
}
