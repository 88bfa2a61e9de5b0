/*
 * Shows a full-width dialog built from up to four optional strings given to the constructor. Each
 * string goes into its TextView once onCreate has inflated the layout and ButterKnife has bound
 * the fields. A null string leaves its view as the layout defines it. The submit and back buttons
 * both just dismiss the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.aklestu.R;

public class DeleteTipicDialog  extends Dialog{

    private Context context;
    private String title1;
    private String task1;
    private String room1;
    private String coursetitle1;

    /**
     * The strings are only stored here, because the views do not exist until onCreate runs.
     */
    public DeleteTipicDialog(Context context,String title1,String task1,String room1,String coursetitle1) {
        super(context, R.style.type_dialog);
        this.context = context;
        this.title1 = title1;
        this.task1 = task1;
        this.room1 = room1;
        this.coursetitle1 = coursetitle1;
    }

    @Bind(com.xh.view.R.id.title)
    TextView title;
    @Bind(R.id.task)
    TextView task;
    @Bind(R.id.room)
    TextView room;
    @Bind(R.id.course)
    TextView coursetitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete);
        // Must follow setContentView, because binding looks the ids up in the inflated layout;
        // every field used below is null before this call.
        ButterKnife.bind(this);
        //根据id在布局中找到控件对象
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满屏幕
        // Height is a fixed 1000 pixels regardless of screen density, while width matches the
        // parent.
        lp.height = 1000;
        dialogWindow.setAttributes(lp);
        if(title1 != null) {
            title.setText(title1);
        }
        // Task and room text is shown in the yellow color and made visible; coursetitle is made
        // visible without a color change, and title only gets its text.
        if(task1 != null) {
            task.setText(task1);
            task.setTextColor(ContextCompat.getColor(context,R.color.yellow));
            task.setVisibility(View.VISIBLE);

        }
        if(room1 != null) {
            room.setText(room1);
            room.setTextColor(ContextCompat.getColor(context,R.color.yellow));
            room.setVisibility(View.VISIBLE);
        }
        if(coursetitle1 != null) {
            coursetitle.setText(coursetitle1);
            coursetitle.setVisibility(View.VISIBLE);
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                back();
            }
        });
    }
    
    @OnClick(R.id.submit)
    public void submit(){
        dismiss();
    }
    @OnClick(R.id.back)
    public void back(){
        dismiss();
    }



}
