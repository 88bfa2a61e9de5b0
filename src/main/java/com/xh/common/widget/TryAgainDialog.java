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

/**
 * Description 重试弹出框
 */

public class TryAgainDialog extends Dialog implements View.OnClickListener {
    /**
     * One instance is shared by every caller of getInstance.
     */
    private static TryAgainDialog tryAgainDialog;
    /**
     * 提示内容
     */
    private TextView txtContent;
    /**
     * 返回
     */
    private TextView txtBack;
    /**
     * 重试
     */
    private TextView txtTryAgain;
    /**
     * 待显示的提示内容
     */
    private String contentText;
    /**
     * 私有构造方法，通过 getInstance 获取
     */
    private TryAgainDialog(Context context){
        super(context, R.style.type_dialog);
    }

    /**
     * The context is used only on the first call, through its application context, so the dialog
     * keeps no screen alive. Later calls return the same dialog.
     */
    public static TryAgainDialog getInstance(Context context){
        if (tryAgainDialog == null) {
            tryAgainDialog = new TryAgainDialog(context.getApplicationContext());
        }
        return tryAgainDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is set before the content. The TYPE_SYSTEM_ALERT type needs the system
        // alert window permission.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_try_again);
        // Outside taps do not close it, but the back key still can, because setCancelable is left
        // alone.
        setCanceledOnTouchOutside(false);

        txtContent = (TextView) findViewById(R.id.txt_content);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtTryAgain = (TextView) findViewById(R.id.txt_try_again);

        txtBack.setOnClickListener(this);
        txtTryAgain.setOnClickListener(this);
        if (!TextUtils.isEmpty(contentText)) {
            txtContent.setText(contentText);
        }

    }

    //设置内容的方法
    public void setTxtContent(String text){
        // A null or empty text keeps the current content. Text set before onCreate is shown once
        // the dialog is created.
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
            // Only Back resets NetWorkManager's retry count. Try again just dismisses.
            case R.id.txt_back:
                if (tryAgainDialog != null) {
                    tryAgainDialog.dismiss();
                }
                NetWorkManager.getInstance().resetTryagainCount();
                break;
            case R.id.txt_try_again://点击重试
                if (tryAgainDialog != null) {
                    tryAgainDialog.dismiss();
                }
                break;
            default:
                break;
        }
    };
}
