package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.aklestu.R;

public class LoadingDialog extends Dialog {
	/**
	 * One shared instance. It is made with the application context of the first call, so it keeps
	 * no screen alive, and later contexts are ignored.
	 */
	private static LoadingDialog loadingDialog;
	private TextView txtHint;
	private String pendingHint;

	private LoadingDialog(Context context) {
		super(context, R.style.type_dialog);

	}

	public static LoadingDialog getInstance(Context context) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context.getApplicationContext());
		}
		return loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A system alert window type requires the SYSTEM_ALERT_WINDOW permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		
		txtHint = (TextView) findViewById(R.id.txt_hint);
		setTxtHint(pendingHint);

	}
	
	/**
	 * A hint set before onCreate is shown once the dialog is created. A null or empty hint keeps the
	 * current text.
	 */
	public void setTxtHint(String hint){
		if(!TextUtils.isEmpty(hint)){
			if (txtHint == null) {
				pendingHint = hint;
			} else {
				txtHint.setText(hint);
			}
		}
	}

}
