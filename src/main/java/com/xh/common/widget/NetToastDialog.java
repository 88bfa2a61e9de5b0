/*
 * Small dialog that shows an icon and a message with no dim behind it. The window wraps its
 * content.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.aklestu.R;

public class NetToastDialog extends Dialog{
	private Context context;
	private ImageView ivHead;
	private TextView txtMsg;
	public NetToastDialog(Context context) {
		super(context, R.style.type_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_net);
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// dimAmount 0 leaves the screen behind the dialog undimmed.
		lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        txtMsg =(TextView) findViewById(R.id.txt_msg);
       
	}
	
	/**
	 * The views exist only after onCreate, so call this after show(). Before that, both null
	 * checks skip their update and the values are lost.
	 */
	public void setContext(int resId,String msg){
		if(ivHead !=null)
			ivHead.setImageResource(resId);
		if(txtMsg != null)
			txtMsg.setText(msg);
	}

}
