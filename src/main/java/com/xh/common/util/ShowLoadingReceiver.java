/*
 * Turns four custom broadcast actions into dialogs on the activity that ActivityController reports
 * as current: showing or hiding a loading dialog, or showing a try-again or visit-failed dialog.
 * Each dialog is obtained through getInstance(activity) and shown only if it is not already
 * showing. Its text is then set from the "hint" or "content" extra. When there is no current
 * activity, the broadcast is ignored.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.widget.LoadingDialog;
import com.xh.common.widget.TryAgainDialog;
import com.xh.common.widget.VisitFailDialog;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.other.ui.ActivityController;

public class ShowLoadingReceiver extends BroadcastReceiver {

	/**
	 * Senders must use these exact action strings, since onReceive compares against them with
	 * equals.
	 */
	public static final String COM_XH_COMMON_SHOWLOADING = "com.xh.common.showloading";
	public static final String COM_XH_COMMON_HIDELOADING = "com.xh.common.hideloading";
	public static final String COM_XH_COMMON_TRYAGAIN = "com.xh.common.tryagain";
	public static final String COM_XH_COMMON_VISITFAIL = "com.xh.common.visitfail";


	@Override
	public void onReceive(Context context, Intent intent) {
		Activity activity = ActivityController.getCurrentActivity();
		if (activity != null){
			String action = intent.getAction();
			if(COM_XH_COMMON_SHOWLOADING.equals(action)){
				String hint = intent.getStringExtra("hint");
				LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
				// The hint is set even when the dialog is already open, so a repeated broadcast
				// updates the text on screen.
				loadingDialog.setTxtHint(hint);
				XHLog.d("ShowLoadingReceiver",hint);
			}
			// Hiding does nothing if the dialog is not showing.
			if(COM_XH_COMMON_HIDELOADING.equals(action)){
				LoadingDialog loadingDialog = LoadingDialog.getInstance(activity);
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
					XHLog.d("ShowLoadingReceiver","关闭loadingDialog");
				}
			}
			if(COM_XH_COMMON_TRYAGAIN.equals(action)){
				TryAgainDialog tryAgainDialog = TryAgainDialog.getInstance(activity);
				String content = intent.getStringExtra("content");
				if(!tryAgainDialog.isShowing()){
					tryAgainDialog.show();
					XHLog.d("ShowLoadingReceiver","TryAgainDialog");
				}
				tryAgainDialog.setTxtContent(content);
			}
			if(COM_XH_COMMON_VISITFAIL.equals(action)){
				VisitFailDialog visitFailDialog = VisitFailDialog.getInstance(activity);
				String content = intent.getStringExtra("content");
				if(!visitFailDialog.isShowing()){
					visitFailDialog.show();
					XHLog.d("ShowLoadingReceiver","visitFailDialog");
				}
				visitFailDialog.setTxtContent(content);
			}

		}
	}
}
