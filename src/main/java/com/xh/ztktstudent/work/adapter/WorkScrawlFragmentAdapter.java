/*
 * Shows a ViewPager with one page per AdapterObjQuestionImage. Each page is a scrawl image with a
 * handwriting canvas laid over it. instantiateItem inflates the page and records its handwriting
 * container by position. It then resolves the image address through the box service and loads the
 * bitmap with Glide. When the bitmap arrives, the image is sized to the screen width and a
 * HandWritingView is created. That view is filled from the question's Input for the page and
 * stored in handViewArray, where getCurrentHandView and updateCorrection find it through the
 * shared position field. setInflater must be called before the pager requests pages.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.common.util.LogToFile;
import com.xh.xhcore.common.util.XHDensityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.presenter.impl.WorkScrawlFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkHandWritingFragment;
import com.zalnerex.service.box.BoxServer;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkScrawlFragmentAdapter extends PagerAdapter {

    private static final String TAG = "scrawlAdapter";
    Context context;

    /**
     * Index of the page treated as current, set from outside through setPosition;
     * instantiateItem's own position parameter shadows it.
     */
    int position = 0;

    ViewPager pager;

    /**
     * Bitmaps wider than this many pixels are shrunk by bitmapSmall before display, e.g. 2000 px
     * wide becomes 700 px.
     */
    public static final int BITMAP_MAX_WIDTH = 1800;

    /**
     * Returned by getHandView and handed to setHandView after each page finishes loading.
     */
    List<HandWritingView> handView = new ArrayList<HandWritingView>();

    /**
     * Returns the live map held by the adapter, not a copy, so callers see containers added later.
     */
    public HashMap<Integer,FrameLayout> getHandWritingCont() {
        return handWritingContList;
    }

    private HashMap<Integer,FrameLayout> handWritingContList ;

    /**
     * HashMap put, so a page instantiated again after being destroyed replaces its earlier
     * container under the same position.
     */
    public void addHandWritingCont(FrameLayout handWritingCont,int position) {
        handWritingContList.put(position,handWritingCont);
    }

    /**
     * Counts bitmaps delivered by either Glide callback; once it reaches objs.size(), initHandView
     * is switched to false.
     */
    int urlSize = 0;
    private boolean initHandView = true;

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    LayoutInflater inflater;
    IWorkView workView;
    Question question;
    WorkScrawlFragmentPresenter presenter;
    int h;
    IWorkFragment fragment;
    List<AdapterObjQuestionImage> objs;
    public WorkScrawlFragmentAdapter(List<AdapterObjQuestionImage> objs,Context context,IWorkView workView,Question question,WorkScrawlFragmentPresenter presenter,IWorkFragment fragment,int h){
        this.objs = objs;
        this.context = context;
        this.workView = workView;
        this.question = question;
        this.presenter = presenter;
        this.fragment = fragment;
        this.h = h;
        // The array is sized from objs once here, so objs must be non-null and must not grow
        // afterwards, or later pages would index past the array.
        this.handViewArray = new HandWritingView[getCount()];
        handWritingContList = new HashMap<>();
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Pairs an image path with its stroke data as plain getter and setter fields.
     */
    public static class QuestionImageItem {
        String url;// 图片路径
        String stroke;// 笔画数据

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStroke() {
            return stroke;
        }

        public void setStroke(String stroke) {
            this.stroke = stroke;
        }
    }

    public HandWritingView getCurrentHandView(){
        // Null when the current page has no handwriting view yet, had no saved work, or was
        // destroyed; a position outside 0..count-1 throws.
        return handViewArray[position];
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // Null entries in objs still count and get an empty page.
        return objs.size();
    }

    /**
     * One slot per page, filled at the end of a successful image load and cleared in destroyItem.
     */
    HandWritingView[] handViewArray;

    public HandWritingView[] getHandViewArray() {
        return handViewArray;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        //父布局
        View v = inflater.inflate(R.layout.frag_work_scrawl_item, null, false);
        // The inflated page is added at child index 0 of the pager and is itself the key object
        // returned, which isViewFromObject relies on.
        final AdapterObjQuestionImage obj = objs.get(position);
        ((ViewPager) container).addView(v, 0);
        final ImageView imageView = (ImageView) v.findViewById(R.id.image_scrawl);
        final FrameLayout handWritingCont = (FrameLayout) v.findViewById(R.id.handWritingCont);
        // Recorded before the null checks, so pages without an image still appear in the container
        // map.
        addHandWritingCont(handWritingCont, position);
        if(obj == null){
            return v;
        }
        // No image to load: only the ImageView is attached, no handwriting view is created, and
        // this page's handViewArray slot stays null.
        if(obj.image == null ){
            obj.imageView = imageView;
            return v;
        }
        String url = obj.image.getImageScrawlUrl();// 图片地址
        // The scrawl address is preferred; TextUtils.isEmpty also treats null as empty, so either
        // case falls back to the plain image URL.
        if (TextUtils.isEmpty(url)) {
            url = obj.image.getUrl();
        }
            // box 服务加载图片
            FileUtil.getGlideBoxUrl(context, url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int errorCode, String message, @Nullable String imageUrl) {
                    XHLog.d("getBoxUrlImg","i:"+errorCode+",s1:"+message+",s2:"+imageUrl);
                    Glide.with(context).load(MyGlideUrl.getInstance(imageUrl)).asBitmap().placeholder(R.mipmap.bg_image_big).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            urlSize++;
                            int widthSpecify = XHScreenUtil.getScreenWidth();// 屏幕宽度
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();
                            Bitmap bitmap = resource;
                            if(bitmapWidth > BITMAP_MAX_WIDTH){
                                bitmap = bitmapSmall(resource);
                            }
                            int height = workView.getFragementHeight();
                            int viewW = widthSpecify;
                            // Height follows the original bitmap's aspect ratio at screen width:
                            // with a 1080 px screen and a 1600x2400 bitmap, 1080 * 2400 / 1600 =
                            // 1620.
                            int viewH = (int) (viewW * 1f * bitmapHeight / bitmapWidth);
                            // ---------------修改图片ImageView尺寸
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.width = viewW;
                            params.height = viewH;
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);
                            // The object keeps the full-size resource and its dimensions, not the
                            // shrunken copy shown in the ImageView.
                            obj.bitmap = resource;
                            obj.width = resource.getWidth();
                            obj.height = resource.getHeight();

                            // ---------------手写区域尺寸
                            int realH = Math.max(viewH, height);

                            // ---------- 清空已有的手写控件
                            int childCount = handWritingCont.getChildCount();
                            // The loop stops above index 0, keeping the first child and removing
                            // any later ones, so a repeated delivery for this container does not
                            // stack handwriting views.
                            for (int i = childCount - 1; i > 0; i--) {
                                handWritingCont.removeViewAt(i);
                            }
                            HandWritingView handWritingView = new HandWritingView(context, viewW, realH);
                             handWritingCont.addView(handWritingView, new FrameLayout.LayoutParams(viewW, realH));
                            //ERASER_OPRATE 橡皮擦setOnTouchListener(onTouchListener)
                            handWritingView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // 212: 手写板橡皮擦动作
                                    if(event.getActionMasked() == WorkHandWritingFragment.HANDWRITING_ERASER && question != null){
                                        LogToFile.d("ERASER_OPRATE",question.getClassId()+"-----------"+question.getQuestionId());
                                    }
                                    return false;
                                }
                            });
                            WorkActivity.Input inputCur = question.getInput();
                            // The nth Input in the question's chain belongs to page n, so the
                            // chain is walked up to position steps from its head, stopping at its end.
                            for (int i = 0; i < position && inputCur != null; i++) {
                                inputCur = inputCur.getNext();
                            }
                            // Without an Input or saved work for this page, the method returns
                            // before storing the view in handViewArray and before the initHandView
                            // check, so getCurrentHandView yields null for the page.
                            if(inputCur == null){
                                return;
                            }
                            if(inputCur.getWork() == null){
                                return;
                            }
                            // Saved strokes are restored first, then the fragment applies the
                            // question's input, line and colour settings, and finally draws the
                            // correction into the container.
                            handWritingView.restoreToImage(inputCur.getWork().getStroke());
                            XHLog.d("strokemissing",inputCur.getWork().getStroke());
                            fragment.updateInput(question, handWritingView);
                            fragment.updateLine(question, handWritingView);
                            fragment.updateColor(question, handWritingView);
                            fragment.updateCorrection(inputCur.getWork().getCorrection(), handWritingCont);
                            XHLog.d("scrawlAdapter","0065 core p=" + position + " corUrl=" + inputCur.getWork().getCorrection());
                            // The view is registered only after its saved work has been restored.
                            handViewArray[position] = handWritingView;
                            if (objs.size() <= urlSize) {
                                setInitHandView(false);
                            }
                            setHandView(handView);
                        }
                    });
                }

                @Override
                public void onNext(@Nullable String s) {
                    // This path repeats the onError handling, with the resolved URL as the image
                    // source.
                    XHLog.d("getBoxUrlImg","s:"+s);
                    Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap().placeholder(R.mipmap.bg_image_big).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            urlSize++;
                            int widthSpecify = XHScreenUtil.getScreenWidth();// 屏幕宽度
                            // Logs the screen width converted to dp.
                            XHLog.e("screenwidth","" + XHDensityUtil.px2dp(widthSpecify));
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();
                            Bitmap bitmap = resource;
                            if(bitmapWidth > BITMAP_MAX_WIDTH){
                                bitmap = bitmapSmall(resource);
                            }
                            int height = workView.getFragementHeight();
                            int viewW = widthSpecify;
                            // Here the touch listener is attached before the early returns, so
                            // pages without saved work still get it, as on the onError path.
                            int viewH = (int) (viewW * 1f * bitmapHeight / bitmapWidth);
                            // ---------------修改图片ImageView尺寸
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.width = viewW;
                            params.height = viewH;
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);
                            obj.bitmap = resource;
                            obj.width = resource.getWidth();
                            obj.height = resource.getHeight();

                            // ---------------手写区域尺寸
                            int realH = Math.max(viewH, height);

                            // ---------- 清空已有的手写控件
                            int childCount = handWritingCont.getChildCount();
                            for (int i = childCount - 1; i > 0; i--) {
                                handWritingCont.removeViewAt(i);
                            }
                            HandWritingView handWritingView = new HandWritingView(context, viewW, realH);
                            handWritingCont.addView(handWritingView, new FrameLayout.LayoutParams(viewW, realH));
                            //ERASER_OPRATE 橡皮擦setOnTouchListener(onTouchListener)
                            handWritingView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // 212: 手写板橡皮擦动作
                                    if(event.getActionMasked() == WorkHandWritingFragment.HANDWRITING_ERASER && question != null){
                                        LogToFile.d("ERASER_OPRATE",question.getClassId()+"-----------"+question.getQuestionId());
                                    }
                                    return false;
                                }
                            });
                            WorkActivity.Input inputCur = question.getInput();
                            for (int i = 0; i < position && inputCur != null; i++) {
                                inputCur = inputCur.getNext();
                            }
                            if(inputCur == null){
                                return;
                            }
                            if(inputCur.getWork() == null){
                                return;
                            }
                            handWritingView.restoreToImage(inputCur.getWork().getStroke());
                            XHLog.d("strokemissing",inputCur.getWork().getStroke());
                            fragment.updateInput(question, handWritingView);
                            fragment.updateLine(question, handWritingView);
                            fragment.updateColor(question, handWritingView);
                            fragment.updateCorrection(inputCur.getWork().getCorrection(), handWritingCont);
                            XHLog.d("scrawlAdapter","0065 core p=" + position + " corUrl=" + inputCur.getWork().getCorrection());
                            handViewArray[position] = handWritingView;
                            if (objs.size() <= urlSize) {
                                setInitHandView(false);
                            }
                            setHandView(handView);
                        }
                    });
                }
            });

        // Attached synchronously, before Glide delivers, so the object holds the ImageView even
        // while its bitmap is still loading.
        obj.imageView = imageView;
        return v;
    }

    /**
     * 大图压缩
     */
    public static Bitmap bitmapSmall(Bitmap bitmap){
        // Scales both dimensions by 0.35 with filtering, e.g. 2000x3000 becomes 700x1050; a new
        // bitmap is returned and the input is left as is.
        Matrix matrix = new Matrix();
        matrix.postScale(0.35f,0.35f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return resizeBmp;
    }

    public void setHandView(List<HandWritingView> handView) {
    }

    public List<HandWritingView> getHandView() {
        return handView;
    }

    public boolean isInitHandView() {
        // Stays true until as many bitmaps have loaded as there are pages.
        return initHandView;
    }

    public void setInitHandView(boolean initHandView) {
        this.initHandView = initHandView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Clearing the slot makes getCurrentHandView return null for this page, while its entry in
        // the container map remains.
        View view1 = (View) view;
        ((ViewPager) collection).removeView((View) view);
        AdapterObjQuestionImage image = objs.get(position);
        handViewArray[position] = null;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, because instantiateItem returns the inflated page view as its key.
        return view == object;
    }

    // 更新矫正的笔迹
    public void updateCorrection() {
        // Unlike the walk in instantiateItem, this one expects the Input chain to have at least
        // position + 1 entries, with work on the last one reached.
        WorkActivity.Input inputCur = question.getInput();
        for(int i=0;i<position;i++){
            inputCur = inputCur.getNext();
        }
        HandWritingView hw = handViewArray[position];
        // Acts only when the current page's handwriting view exists; its parent is the container
        // it was added to in instantiateItem.
        if (hw != null) {
            FrameLayout handViewParent = (FrameLayout) hw.getParent();
            fragment.updateCorrection(inputCur.getWork().getCorrection(), handViewParent);
        }
    }
}
