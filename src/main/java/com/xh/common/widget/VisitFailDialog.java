/*
 * Shows a failure prompt with retry and exit buttons, usually through one shared instance built on
 * the application context. The window is a system alert, and the dialog can be closed only by its
 * buttons. Text set through setTxtContent is kept and applied in initView, so it may be set before
 * or after the dialog is first shown. With no callback, retry reports client info on a new thread
 * and exit calls NetWorkManager's exit; with a callback, the two buttons call reTry and exit on it
 * instead.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.aklestu.R;
import com.xh.common.util.NetWorkManager;

public class VisitFailDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared instance returned by getInstance; the public constructor can still make separate
     * ones.
     */
    private static VisitFailDialog visitFailDialog;
    /**
     * 提示内容
     */
    private TextView txtContent;
    /**
     * 退出
     */
    private TextView txtExit;
    /**
     * 重试
     */
    private TextView txtTryAgain;
    /**
     * 待显示的提示内容
     */
    private String contentText;

    /**
     * When null, the buttons fall back to NetWorkManager.
     */
    private IVisitFailCallback visitFailCallback;


    //构造方法
    public VisitFailDialog(Context context) {
        super(context, R.style.type_dialog);
    }


    /**
     * Only the first call uses its context, through the application context, so no activity is
     * held; later calls return the same dialog and ignore the context they are given.
     */
    public static VisitFailDialog getInstance(Context context){
        if (visitFailDialog == null) {
            visitFailDialog = new VisitFailDialog(context.getApplicationContext());
        }
        return visitFailDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An application context has no activity window to attach to, so the window is given the
        // system alert type before the content is set.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_upversion);
        setCanceledOnTouchOutside(false);
        // Back key and outside taps are both ignored, so only the exit and retry buttons close the
        // dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {
        txtContent = (TextView) findViewById(R.id.txt_content);
        txtExit = (TextView) findViewById(R.id.txt_exit);
        txtTryAgain = (TextView) findViewById(R.id.txt_try_again);
        txtExit.setOnClickListener(this);
        txtTryAgain.setOnClickListener(this);
        // Applies text stored before the views existed; an empty value leaves the layout's own
        // text.
        if (!TextUtils.isEmpty(contentText)) {
            txtContent.setText(contentText);
        }
    }


    //设置内容的方法
    public void setTxtContent(String text){
        // A null or empty text is ignored and the previous content stays.
        if (!TextUtils.isEmpty(text)) {
            contentText = text;
            if (txtContent != null) {
                txtContent.setText(text);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.txt_try_again:
                // The dialog is dismissed before either action runs, so a retry that fails again
                // can show it anew.
                dismiss();
                if (this.visitFailCallback == null) {
                    // reportClientInfo runs on a new thread, off the UI thread that delivers this
                    // click.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkManager.getInstance().reportClientInfo();
                        }
                    }).start();
                } else {
                    this.visitFailCallback.reTry();
                }
                break;

            case R.id.txt_exit:
                dismiss();
                if (this.visitFailCallback == null) {
                    NetWorkManager.getInstance().exit();
                } else {
                    this.visitFailCallback.exit();
                }
                break;
            default:
                break;
        }
    };

    /**
     * Lets a caller replace the default retry and exit actions with its own.
     */
    public interface IVisitFailCallback {
        public void reTry();
        public void exit();
    }
}
