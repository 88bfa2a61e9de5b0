/*
 * Shows a download-failed dialog whose only action, the redo_download view, dismisses it; tapping
 * outside the dialog also cancels it.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.aklestu.R;

public class DownLoadFailDialog extends Dialog{

    private Context context;

    public DownLoadFailDialog(Context context) {
        super(context, R.style.type_dialog);
        this.context = context;
    }

    @Bind(R.id.redo_download)
    TextView redodownload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.download_fail_dialog);
        // Binding needs the layout set above; it fills redodownload and attaches the click handler
        // through the matching ViewBinder.
        ButterKnife.bind(this);
        //根据id在布局中找到控件对象
        setCanceledOnTouchOutside(true);
    }
    
    @OnClick(R.id.redo_download)
    public void setRedodownload(){
        dismiss();
    }



}
