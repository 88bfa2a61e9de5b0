/*
 * Dialog that shows a title and a teacher name passed at construction. Fields are bound in
 * onCreate after the layout is set. Tapping outside, submit or back all dismiss it, and a dismiss
 * listener then calls back().
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.aklestu.R;

public class SameScreenDialog extends Dialog{
	private Context context;
	private String title1;
	private String tchName1;
	@Bind(com.xh.view.R.id.title)
	TextView title;
	@Bind(R.id.tch_name)
	TextView tchName ;

	public SameScreenDialog(Context context,String tchName1,String title1) {
		super(context, R.style.type_dialog);
		this.context = context;
		this.title1=title1;
		this.tchName1=tchName1;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_screen_dialog);
		// Binding must follow setContentView, because the views are looked up in the dialog's
		// content.
		ButterKnife.bind(this);
		setCanceledOnTouchOutside(true);
		// A null argument leaves the layout's default text. A given name also switches the name
		// colour to R.color.title_black.
		if(title1!=null){	title.setText(title1);}
		if(tchName1!=null){	tchName.setText(tchName1);tchName.setTextColor(context.getResources().getColor(R.color.title_black));
		}
		// Any dismissal, whether from a touch outside or from submit, runs back(), which calls
		// dismiss() again on the closing dialog.
		OnDismissListener dismissListener=new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
               back();
			}
		};
	    setOnDismissListener(dismissListener);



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
