/*
 * Wraps an activity's shared toolbar views in one chainable object. The constructor binds the
 * annotated fields through ButterKnife against the activity's content view, so every toolbar id
 * must be present when it runs. Most setters un-hide a view through ViewUtils.setGone(view,
 * false), fill it in and return this, so calls can be chained, for example
 * setTitle("x").setAction3(icon). The back button runs an optional callback and then finishes the
 * activity.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.aklestu.R;
import com.xh.common.util.OnClickHelper;
import com.zhitongyun.httpclient.utils.ViewUtils;

public final class HeaderView {

    @Bind(R.id.toolbar_back)
	ImageButton back;
    @Bind(R.id.toolbar_title)
	TextView title;
    @Bind(R.id.toolbar_action_1)
	TextView action1;
    @Bind(R.id.toolbar_action_2)
	TextView action2;
    @Bind(R.id.toolbar_action_3)
	ImageButton action3;
    @Bind(R.id.toolbar_action_4)
    ImageButton action4;
    @Bind(R.id.toolbar_action_5)
    TextView action5;
    @Bind(R.id.toolbar_news)
    ImageButton actionLeftImg;
    @Bind(R.id.toolbar_news_num)
    TextView actionLeftNum;
    @Bind(R.id.toolbar_news_frame)
    FrameLayout toolbarNewsFrame;
    @Bind(R.id.toolbar_title_ic)
	ImageView mImageViewTitle;
    @Bind(R.id.toolbar_left_text)
    TextView mLeftTvText;
    @Bind(R.id.layout_left_all)
    LinearLayout mLayoutLeft;
    @Bind(R.id.layout_title)
    LinearLayout mLayoutTitle;

    private final Activity currentActivity;
	private CallBack beforBackBtnCallback;
	private boolean needStart;

	/**
	 * The activity is kept so that back() can finish it. Binding happens before the field is
	 * stored, but back() cannot run until a click arrives.
	 */
	public HeaderView(Activity activity) {
        ButterKnife.bind(this, activity);
        this.currentActivity = activity;
    }

	public HeaderView setTitle(String value){

		title.setText(value);
		
		return this;
	}
	
	/**
	 * This reads the text currently on the view, so it reflects whatever setTitle or the layout
	 * last put there.
	 */
	public String getTitle(){
		return title.getText().toString();
	}

    public HeaderView setLiftText(String value){

        ViewUtils.setGone(mLeftTvText, false);

        mLeftTvText.setText(value);

        return this;
    }

    public HeaderView setLeftImage(int drawnl){

        ViewUtils.setGone(back, false);

        back.setImageResource(drawnl);

        return this;
    }

    /**
     * A null listener is ignored and leaves any existing listener in place. The same holds for the
     * action3 and action4 listener setters below.
     */
    public HeaderView setLeftlayoutOnClickListener(View.OnClickListener onClickListener){

        if(onClickListener != null){

            OnClickHelper.setOnClickListener(mLayoutLeft, onClickListener);

        }

        return this;
    }

    public HeaderView setAction5(String value){

        ViewUtils.setGone(action5, false);

        action5.setText(value);

        return this;
    }
	
	public HeaderView setAction3(int drawnl){
		
		ViewUtils.setGone(action3, false);
		
		action3.setImageResource(drawnl);
		
		return this;
	}
	
	public HeaderView setAction3OnClickListener(View.OnClickListener onClickListener){

        if(onClickListener != null){

            OnClickHelper.setOnClickListener(action3, onClickListener);

        }

        return this;
	}

    public HeaderView setAction4(int drawnl){

        ViewUtils.setGone(action4, false);

        action4.setImageResource(drawnl);

        return this;
    }

    public HeaderView setAction4OnClickListener(View.OnClickListener onClickListener){

        if(onClickListener != null){

            OnClickHelper.setOnClickListener(action4, onClickListener);

        }

        return this;
    }

	
	/**
	 * Only toolbar_action_1, toolbar_action_2 and toolbar_action_3 are matched. Any other id falls
	 * through the switch and changes nothing, and the method still returns this.
	 */
	public HeaderView gone(int resid){
		
		switch (resid) {
		case R.id.toolbar_action_1:
			ViewUtils.setGone(action1, true);
			break;
		case R.id.toolbar_action_2:
			ViewUtils.setGone(action2, true);
			break;
        case R.id.toolbar_action_3:
            ViewUtils.setGone(action3, true);
            break;
		}
		
		
		
		return this;
	}

    /**
     * The callback runs before finish(), while the activity is still active, and receives the
     * fixed arguments 0 and null. Either step is skipped when its reference is null.
     */
    @OnClick(R.id.toolbar_back)
    public void back() {
        if (beforBackBtnCallback != null)
            beforBackBtnCallback.back(0, null);
        if (currentActivity != null)
            currentActivity.finish();
    }
}
