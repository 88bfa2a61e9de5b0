/*
 * Base fragment that keeps its arguments and its host activity, and casts the host to MyListener
 * so thank and delete actions for a position can be reported back.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;

public abstract class BaseFragment<V,T extends XhBasePresenter<V>> extends XhBaseFragment<V,T>
        implements IBaseView {

    protected Activity activity ;
    protected Bundle b ;
    public MyListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = getArguments();
    }

    // 定义一个接口体外部Activity进行调用
    public interface MyListener{
        void thank(int position,int DuplicateId);
        void delete(int position,int DuplicateId);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        activity = (Activity) context ;
        // The host must implement MyListener; otherwise this cast throws ClassCastException during
        // attach.
        listener = (MyListener) context ;


    }
}
