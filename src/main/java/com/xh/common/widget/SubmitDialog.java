/*
 * Shows a dialog in one of two forms: a title with task, room and course lines, or a title with
 * custom labels on its back and submit buttons. Each constructor stores its strings, and onCreate
 * later applies only the non-null ones to the views that ButterKnife binds. A null argument leaves
 * that view as the layout defines it. Both buttons only dismiss, and the dismiss listener runs
 * back() on every dismissal, so a submit also ends in back().
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.aklestu.R;

public class SubmitDialog extends Dialog {


    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.back)
    TextView back;

    @Bind(com.xh.view.R.id.title)
    TextView title;
    /**
     * Texts held until onCreate, because the views do not exist before setContentView runs.
     */
    private String title1;
    private String cancelString ;
    private String submitString ;
    @Bind(R.id.task)
    TextView task;
    @Bind(R.id.room)
    TextView room; @Bind(R.id.course)
    TextView coursetitle;
    private String task1;
    private String room1;
    private Context context;
    private String coursetitle1;
    /**
     * Content form: cancelString and submitString stay null, so both buttons keep the layout's own
     * labels.
     */
    public SubmitDialog(Context context,String title,String task,String room,String course) {
        super(context, R.style.type_dialog);
        this.context=context;

        this.title1=title;
        this.task1=task;
        this.room1=room;
        this.coursetitle1=course;

    }
    /**
     * Button form: task1, room1 and coursetitle1 stay null, so those three views keep the
     * visibility set in the layout.
     */
    public SubmitDialog(Context context,String title,String leftButton,String rightButton) {
        super(context, R.style.type_dialog);
        this.context=context;
        this.title1 = title;
        this.cancelString = leftButton;
        this.submitString = rightButton;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks up every bound id in this content and
        // fails on any that are missing.
        setContentView(R.layout.submit_dialog);
        ButterKnife.bind(this);
        // A tap outside the dialog dismisses it, and that dismissal also goes through the listener
        // set below.
        setCanceledOnTouchOutside(true);
        if (title1!=null){
            title.setText(title1);
        }
        if (task1!=null){
            // Task and room get yellow text and are made visible only when their string was given;
            // the course line is made visible but keeps its layout color.
            task.setText(task1);
            task.setTextColor(context.getResources().getColor(R.color.yellow));
            task.setVisibility(View.VISIBLE);
        }
        if (room1!=null){
            room.setText(room1);
            room.setTextColor(context.getResources().getColor(R.color.yellow));
            room.setVisibility(View.VISIBLE);
        }
        if (coursetitle1!=null){
            coursetitle.setText(coursetitle1);
            coursetitle.setVisibility(View.VISIBLE);
        }
        if (cancelString!=null){
            back.setText(cancelString);
        }
        if (submitString!=null){
            submit.setText(submitString);
        }
        // Every dismissal, whether from submit(), back(), an outside tap or the back key, calls
        // back(), which calls dismiss() once more on the closing dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                back();

            }
        });

    }
    @OnClick(R.id.submit)
    public void submit() {
        dismiss();
    }
    @OnClick(R.id.back)
    public void back() {
        dismiss();
    }



}
