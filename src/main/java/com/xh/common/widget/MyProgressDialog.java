/*
 * Progress dialog with a progress bar, a status text and a retry button taken from
 * R.layout.progress_dialog. setProgress switches between showing progress and offering a retry.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.aklestu.R;
import com.xh.common.util.DoubleClick;
import com.xh.ztktstudent.other.presenter.impl.MainPresenter;

import org.greenrobot.eventbus.EventBus;

public class MyProgressDialog extends ProgressDialog {

	private Context mContext;
	private int mResid;
	private String mLoadingTip;
	private static final String TAG = "Progress";
	public static AnimationDrawable mAnimation;
	private String worknum;
	private String tvname;
	private String oldLoadingTip;
	private int count;
	ProgressBar progress;
	 TextView progressTextView;

	private Button buttonRetryDownload;

	/**
	 * This constructor loads the layout at construction time, so setProgress works even before
	 * show(). onCreate later loads it again and re-finds the views.
	 */
	public MyProgressDialog(Context context, String content,int style) {
		super(context);
		this.mContext = context;
		this.mLoadingTip = content;
		this.mResid =style;
		setCanceledOnTouchOutside(false);
		initView();
	}

	/**
	 * Here the views are looked up only in onCreate. Until the dialog has been shown, progress,
	 * progressTextView and buttonRetryDownload are null.
	 */
	public MyProgressDialog(Context context, String content, String worknum, String tvname, int theme, int resid) {
		super(context, theme);
		this.mContext = context;
		this.mLoadingTip = content;
		this.worknum = worknum;
		this.tvname = tvname;
		this.mResid = resid;
		setCanceledOnTouchOutside(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setCanceledOnTouchOutside(false);

	}

	public void setContent(String str) {
	}

	/**
	 * A non-negative now shows the bar at now * 100 / total, cast to int. For example, now = 30
	 * and total = 120 gives 25. A negative now means failure: the bar text is hidden and a retry
	 * button appears that calls MainPresenter.checkPPTDownload().
	 */
	public void setProgress(float now, float total) {

			if(now>=0) {
				buttonRetryDownload.setVisibility(View.GONE);
				progressTextView.setVisibility(View.VISIBLE);
				progress.setProgress((int) ((now * 100) / total));
			}else{
				buttonRetryDownload.setVisibility(View.VISIBLE);
				progressTextView.setVisibility(View.GONE);
				buttonRetryDownload.setText("下载失败重试");
				buttonRetryDownload.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainPresenter.checkPPTDownload();
					}
				},1000));
			}




	}



	private void initView(){

		setContentView(R.layout.progress_dialog); // 调用你自定义的样式布局
		progress=(ProgressBar)findViewById(R.id.bottom_progress_bar);
		progressTextView=(TextView)findViewById(R.id.bottom_progress_text);
		buttonRetryDownload    =(Button)findViewById(R.id.btn_retryDownload);

	}



	/**
	 * Unregisters from the default EventBus and stops the shared static animation, if one is set,
	 * before closing.
	 */
	@Override
	public void dismiss() {
		EventBus.getDefault().unregister(this);
		if(mAnimation!=null)
		mAnimation.stop();
		super.dismiss();
	}
}
