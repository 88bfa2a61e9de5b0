/*
 * Fills the placeholder screen shown when a question has no regular body. If the question's JSON
 * detail carries an imageScrawlUrl entry, initView swaps the placeholder text for the image item
 * layout. It then resolves the address through FileUtil's box lookup, loads the bitmap with Glide
 * and scales it to a fixed width. Tapping the image opens QuestionImageActivity with that single
 * address and the question's index. Without an activity view, its presenter, or that key, the
 * placeholder stays as laid out.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.ActivityUtil;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.presenter.impl.QuestionNoneFragmentPresenter;
import com.xh.ztktstudent.work.ui.IQuestionFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zalnerex.service.box.BoxServer;

import java.util.Map;

public class QuestionNoneFragment extends
    XhBaseFragment<IQuestionFragment, QuestionNoneFragmentPresenter> implements
    IQuestionFragment {
  IWorkView activityView;

  /**
   * JSON key inside the question detail that holds the image address.
   */
  public static final String IMAGE_SCRAWL_URL = "imageScrawlUrl";


  public void setActivityView(IWorkView activityView) {
    this.activityView = activityView;
  }

  @Override protected int layoutId() {
    return R.layout.frag_question_none;
}

  @Override protected void getBundleData() {

  }

  @Override protected void initView() {
    Gson gs= new Gson();
    // activityView is only set through setActivityView, so it must be supplied before initView
    // runs; otherwise nothing below happens.
    if(activityView!=null&&activityView.getPresenter()!=null){
      final Question question = activityView.getPresenter().getQuestion();
      // Gson parses the detail into a generic map; a null detail string gives a null map and skips
      // the image.
      Map<String,String> detailMap = gs.fromJson(question.getQuestDetail(), Map.class);
      if(detailMap!=null&&detailMap.containsKey(IMAGE_SCRAWL_URL)){
        final String imageScrawlUrl = detailMap.get(IMAGE_SCRAWL_URL);
        TextView textView = (TextView) (mRootView.findViewById(R.id.none_tip));
        // The tip's parent frame becomes the container for the image layout.
        FrameLayout layout = (FrameLayout) textView.getParent();
        //同时去除找不到题目的提示布局
        layout.removeViewAt(0);
        Activity activity = (Activity) getContext();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Passing the frame as root attaches the inflated image item to it, so image_question can
        // then be found from the root view.
        layoutInflater.inflate(R.layout.frag_question_image_item,layout);
        final ImageView noneScrawlImage = (ImageView) mRootView.findViewById(R.id.image_question);

        FileUtil.getGlideBoxUrl(getActivity(), imageScrawlUrl, new BoxServer.Callback<String>() {
          @Override public void onError(int code, String message, @Nullable String url) {
            XHLog.d("getBoxUrlImg","i:"+code+",s1:"+message+",s2:"+url);
            // The error path still loads the url that the callback supplies, with the same sizing
            // as onNext.
            Glide.with(QuestionNoneFragment.this).load(MyGlideUrl.getInstance(url)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // getDimension returns pixels, truncated here to an int.
                int widthSpecify = (int) (getContext().getResources().getDimension(R.dimen.review_work_content_w));
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                int viewW = widthSpecify;
                // The height keeps the bitmap's aspect ratio at the fixed width: a 1200 by 800
                // bitmap in a 600 pixel width becomes 600 by 400.
                int viewH = (int) (1f * bitmapHeight * viewW / bitmapWidth);
                ViewGroup.LayoutParams params = noneScrawlImage.getLayoutParams();
                params.width = viewW;
                params.height = viewH;
                noneScrawlImage.setLayoutParams(params);
                noneScrawlImage.setImageBitmap(resource);
              }
            });
          }

          @Override
          public void onNext(@Nullable String url) {
            XHLog.d("getBoxUrlImg", "s:" + url);
            Glide.with(QuestionNoneFragment.this).load(MyGlideUrl.getInstance(url)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int widthSpecify = (int) (getContext().getResources().getDimension(R.dimen.review_work_content_w));
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                int viewW = widthSpecify;
                int viewH = (int) (1f * bitmapHeight * viewW / bitmapWidth);
                ViewGroup.LayoutParams params = noneScrawlImage.getLayoutParams();
                params.width = viewW;
                params.height = viewH;
                noneScrawlImage.setLayoutParams(params);
                noneScrawlImage.setImageBitmap(resource);
              }
            });
          }
        });


        //设置点击图片看大图的意图
        noneScrawlImage.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent();
            // The start position is sent as the string "0", and the url array always has one
            // element: the raw imageScrawlUrl rather than the resolved address.
            intent.putExtra("position", String.valueOf(0));
            intent.putExtra("KEY_URL_ARRAY", new String[]{imageScrawlUrl});
            // Looked up at click time; this is -1 if the activity's list no longer holds this
            // question.
            int index = activityView.getPresenter().getQuestionList().indexOf(question);
            intent.putExtra("KEY_QUESTION_INDEX", index);
            ActivityUtil.startActivity(getContext(), QuestionImageActivity.class, intent);


          }
        });
      }
    }
  }

  @Override public void onStart() {
    super.onStart();


  }

  @Override public QuestionNoneFragmentPresenter initPresenter() {
    QuestionNoneFragmentPresenter presenter = new QuestionNoneFragmentPresenter(this);
    return presenter;
  }

  @Override public void update(Question question) {

  }
}
