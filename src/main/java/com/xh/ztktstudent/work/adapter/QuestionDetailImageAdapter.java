/*
 * Pages question images in a ViewPager, built either from AdapterObjQuestionImage entries, each
 * with a main image and an optional white board, or from an array of image addresses. For each
 * page, the address is first resolved through FileUtil.getGlideBoxUrl and the result is loaded by
 * Glide as a bitmap into a zoomable TouchImageView. In entry mode, every finished load, success or
 * failure, raises resourceCount. Once the count reaches resourceSize, the hosting
 * IQuestionImageView is told to enable its white board switch. The position field tracks the page
 * the user is on and drives the rotate, white board and navigation methods.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.TouchImageView;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.work.ui.IQuestionImageView;
import com.xh.ztktstudent.work.ui.impl.QuestionImageActivity;
import com.zalnerex.service.box.BoxServer;

import java.util.List;

public class QuestionDetailImageAdapter extends PagerAdapter {
    private static final String TAG = "ImageAdapter";
    /**
     * Written by instantiateItem for each entry page it builds; all pages share it, so it holds
     * only the last address chosen.
     */
    String url;
    int compareTimes = 0;
    int maxImageH = 0;
    /**
     * Number of loads expected in entry mode: one per entry plus one per entry with a white board
     * address. With 3 entries, 2 of them with boards, it is 3 + 2 = 5. It stays -1 in array mode.
     */
    int resourceSize = -1;
    /**
     * Loads finished so far in entry mode, raised only by updateResourceCount.
     */
    int resourceCount = 0;
    /**
     * Index of the page the user is on, changed by setPosition, goLeft and goRight. The position
     * parameter of instantiateItem and loadWhiteBoard is a separate value.
     */
    int position = 0;
    ViewPager pager;
    List<AdapterObjQuestionImage> objs;
    Context context;
    IQuestionImageView questionImageView;
    String[] urlArray;
    /**
     * Filled per index in array mode as each bitmap arrives; an entry stays null until its image
     * has loaded.
     */
    TouchImageView[] imageViewList;

    void setPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * context must implement IQuestionImageView, or the cast throws ClassCastException.
     */
    public QuestionDetailImageAdapter(List<AdapterObjQuestionImage> objs, Context context) {
        this.objs = objs;
        this.context = context;
        questionImageView = (IQuestionImageView) context;
        resourceSize = 0;
        for (AdapterObjQuestionImage image : objs) {
            resourceSize += TextUtils.isEmpty(image.image.getWhiteBoardUrl()) ? 0 : 1;
        }
        resourceSize += objs.size();
    }
    /**
     * Array mode: objs stays null, so methods that read objs, such as rotateImage, resetRotate and
     * goRight, rely on the list constructor.
     */
    public QuestionDetailImageAdapter(String[] urlArray, Context context) {
        this.urlArray = urlArray;
        this.context = context;
        questionImageView = (IQuestionImageView) context;
        imageViewList = new TouchImageView[urlArray.length];
    }


    /**
     * Called once per finished load, bitmap or failure, for main images and white boards alike.
     */
    void updateResourceCount() {
        // The check runs after every increment, so the switch is enabled at the exact call that
        // completes the count.
        resourceCount++;
        tryInitBoard();
    }

    /**
     * A page image that failed to load counts as finished, and so does its white board, which is
     * then never loaded.
     */
    void countFailedImage(AdapterObjQuestionImage obj) {
        updateResourceCount();
        if (!TextUtils.isEmpty(obj.image.getWhiteBoardUrl())) {
            updateResourceCount();
        }
    }

    /**
     * Fires only on equality, when the last expected load finishes, and only if at least one entry
     * has a board. With 3 entries and 2 boards it waits for a count of 5. With no boards,
     * resourceSize equals objs.size() and nothing happens.
     */
    void tryInitBoard() {
        if (resourceCount == resourceSize && resourceSize > objs.size()) {
            questionImageView.whiteBoardSwitch(true);
        }
    }

    @Override
    public int getCount() {
        // Entry mode takes precedence; with neither source set, the pager is empty.
        return objs != null ? objs.size() :
                urlArray != null ? urlArray.length : 0;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // The inflated page is both added to the pager and returned as the key object, which
        // isViewFromObject compares by identity.
        View v = View.inflate(context, R.layout.frag_question_detail_image_item, null);
        ((ViewPager) container).addView(v, 0);
        final TouchImageView imageView = v.findViewById(R.id.image_question);

        XHScreenUtil.getScreenWidth();

        if (objs != null) {
            final AdapterObjQuestionImage obj = objs.get(position);
            // Prefers the scrawl image address and falls back to the plain one when it is empty.
            url = obj.image.getImageScrawlUrl();
            if (TextUtils.isEmpty(url)) {
                url = obj.image.getUrl();
            }
            // Both callbacks load an image: onError uses its third argument as the address, onNext
            // uses its result. On success the bitmap and views go into a new holder on the entry,
            // and loadWhiteBoard is chained if a board exists. On failure the image and its board
            // are both counted as finished.
            FileUtil.getGlideBoxUrl(context, url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int i, String s1, @Nullable String s2) {
                    XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);

                Glide.with(context).load(MyGlideUrl.getInstance(s2)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            imageView.setZoom(1.0f, 1.0f, 1.0f);
                            updateResourceCount();

                            QuestionImageAdapter.QuestionImageItemHolder holder = new QuestionImageAdapter.QuestionImageItemHolder();
                            holder.imageView = imageView;
                            holder.imageViewBitmap = resource;

                            // Setting the holder is what lets the rotate and white board methods
                            // act on this page; before the bitmap arrives they do nothing for it.
                            obj.setHolder(holder);

                            if (!TextUtils.isEmpty(obj.image.getWhiteBoardUrl())) {
                                holder.imageViewWhiteBoard = v.findViewById(R.id.image_question_white_board);
                                // Returning true consumes every touch delivered to the board view.
                                holder.imageViewWhiteBoard.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                holder.btnWhiteBoardClose = v.findViewById(R.id.btn_white_board_close);
                                loadWhiteBoard(holder, position);
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            countFailedImage(obj);
                        }
                    });

                }

                @Override
                public void onNext(@Nullable String s) {
                    XHLog.d("getBoxUrlImg", "s:" + s);

                    // Same handling as the onError branch above, but with the resolved address.
                    Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            imageView.setZoom(1.0f, 1.0f, 1.0f);
                            updateResourceCount();

                            QuestionImageAdapter.QuestionImageItemHolder holder = new QuestionImageAdapter.QuestionImageItemHolder();
                            holder.imageView = imageView;
                            holder.imageViewBitmap = resource;

                            obj.setHolder(holder);

                            if (!TextUtils.isEmpty(obj.image.getWhiteBoardUrl())) {
                                holder.imageViewWhiteBoard = v.findViewById(R.id.image_question_white_board);
                                holder.imageViewWhiteBoard.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                holder.btnWhiteBoardClose = v.findViewById(R.id.btn_white_board_close);
                                loadWhiteBoard(holder, position);
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            countFailedImage(obj);
                        }
                    });
                }
            });

        }

        // Array mode does no resource counting and keeps no holder; the loaded view is recorded in
        // imageViewList instead.
        if (urlArray != null) {
            String url = urlArray[position];

            FileUtil.getGlideBoxUrl(context, url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int i, String s1, @Nullable String s2) {
                    XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);

                    Glide.with(context).load(MyGlideUrl.getInstance(s2)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            imageView.setZoom(1.0f, 1.0f, 1.0f);
                            imageViewList[position] = imageView;
                        }
                    });

                }

                @Override
                public void onNext(@Nullable String s) {
                    XHLog.d("getBoxUrlImg", "s:" + s);

                    Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            imageView.setZoom(1.0f, 1.0f, 1.0f);
                            imageViewList[position] = imageView;

                        }
                    });
                }
            });

        }

        return v;
    }


    /**
     * Resolves and loads the board image of the entry at position into the holder's board view,
     * then wires the close button. It is only reached after the main image has been counted. It
     * adds one more count on success or failure, matching the extra unit resourceSize holds for
     * this entry. Board visibility is not changed here; openWhiteBoard shows it.
     */
    void loadWhiteBoard(final QuestionImageAdapter.QuestionImageItemHolder holder, final int position) {
        final AdapterObjQuestionImage obj = objs.get(position);
        final String whiteBoardUrl = obj.image.getWhiteBoardUrl();

        FileUtil.getGlideBoxUrl(context, whiteBoardUrl, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s1, @Nullable String s2) {
                XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);

                Glide.with(context)
                        .load(MyGlideUrl.getInstance(s2))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.imageViewWhiteBoard.setImageBitmap(resource);
                                // The close listener is attached only once the board bitmap is in
                                // place, wrapped by DoubleClick with 500L.
                                holder.btnWhiteBoardClose.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closeWhiteBoard();
                                    }
                                }, 500L));
                                updateResourceCount();

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                updateResourceCount();
                            }
                        });

            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("ImageAdapter", "0001 p=" + position + " WBURL=" + whiteBoardUrl);
                XHLog.d("getBoxUrlImg", "s:" + s);

                Glide.with(context)
                        .load(MyGlideUrl.getInstance(s))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.imageViewWhiteBoard.setImageBitmap(resource);
                                holder.btnWhiteBoardClose.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closeWhiteBoard();
                                    }
                                }, 500L));
                                updateResourceCount();

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                updateResourceCount();
                            }
                        });
            }
        });

    }

    /**
     * Clears the stored angle and the zoom-reset flag of the current page, so the next rotateImage
     * resets the zoom again, and shows the page unrotated.
     */
    public void resetRotate() {
        AdapterObjQuestionImage obj = objs.get(position);
        obj.setResetBeforeRotate(false);
        obj.setRotateDgree(0);

        if (obj.holder != null) {
            ((TouchImageView) obj.holder.imageView).rotate(0.0f);
        } else if (imageViewList != null) {
            if (imageViewList[position] != null) {
                TouchImageView imageViews = imageViewList[position];
                imageViews.rotate(0.0f);
            }
        }
    }

    /**
     * Each call lowers the stored angle of page p by 90, so 0 becomes -90, then -180. The first
     * rotation after a reset also resets the zoom. An index outside objs returns with no change.
     */
    public void rotateImage(int p) {

        if (p < 0 || objs.size() <= p) {
            return;
        }

        AdapterObjQuestionImage obj = objs.get(p);

        obj.setRotateDgree(obj.getRotateDgree() - 90);

        XHLog.d(TAG, "0091 rotate=" + obj.getRotateDgree());

        if (obj.holder != null) {
            TouchImageView imageView = (TouchImageView) obj.holder.imageView;
            if (!obj.isResetBeforeRotate()) {

                imageView.resetZoom();
                obj.setResetBeforeRotate(true);
            }
            imageView.rotate(obj.getRotateDgree());

        } else {
            if (imageViewList != null) {
                TouchImageView imageViews = imageViewList[position];
                if (!obj.isResetBeforeRotate()) {

                    imageViews.resetZoom();
                    obj.setResetBeforeRotate(true);
                }
                imageViews.rotate(obj.getRotateDgree());
            }

        }

    }

    /**
     * Acts only once the current page's bitmap has loaded. It returns the image to angle 0,
     * default zoom and its original bitmap, and clears the rotation state so a later rotation
     * resets the zoom again. It then shows the board and close button and tells the activity the
     * board is on; context must be a QuestionImageActivity here.
     */
    public void openWhiteBoard() {
        AdapterObjQuestionImage obj = objs.get(position);

        if (obj.holder != null) {
            TouchImageView imageView = (TouchImageView) obj.holder.imageView;
            imageView.rotate(0.0f);
            imageView.resetZoom();
            imageView.setImageBitmap(obj.holder.imageViewBitmap);

            obj.setResetBeforeRotate(false);
            obj.setRotateDgree(0);

            if (obj.holder.imageViewWhiteBoard != null) {
                obj.holder.imageViewWhiteBoard.setVisibility(View.VISIBLE);
            }
            if (obj.holder.btnWhiteBoardClose != null) {
                obj.holder.btnWhiteBoardClose.setVisibility(View.VISIBLE);
            }
            ((QuestionImageActivity) context).onWhiteBoardSiwtch(true);
        }
    }

    /**
     * Hides the board and its close button, resets the zoom and the original bitmap, and reports
     * the board off to the activity. Rotation state is left as it is.
     */
    void closeWhiteBoard() {
        AdapterObjQuestionImage obj = objs.get(position);

        if (obj.holder != null) {
            obj.holder.imageViewWhiteBoard.setVisibility(View.GONE);
            obj.holder.btnWhiteBoardClose.setVisibility(View.GONE);
            TouchImageView imageView = (TouchImageView) obj.holder.imageView;
            imageView.resetZoom();
            imageView.setImageBitmap(obj.holder.imageViewBitmap);
            ((QuestionImageActivity) context).onWhiteBoardSiwtch(false);
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        View pageView = (View) view;
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Plain holder of an image address and a stroke string.
     */
    public static class QuestionImageItem {
        String url;
        String stroke;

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

    /**
     * Moves to the previous page with a smooth scroll and stops at the first page; setPager must
     * have been called first.
     */
    public void goLeft() {
        if (position > 0) {
            position--;
            pager.setCurrentItem(position, true);
        }
    }

    /**
     * Stops at the last entry, objs.size() - 1.
     */
    public void goRight() {
        if (position < objs.size() - 1) {
            position++;
            pager.setCurrentItem(position, true);
        }
    }

    /**
     * Only stores the index; the pager is not moved.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike tryInitBoard, it uses >=, so it works at any time after all loads are counted. It
     * sets the switch per page: enabled only when the current entry has a board address. With
     * boards on entries 0 and 2 of 3, calling it at a count of 5 on page 1 turns the switch off.
     * Before all loads finish, or with no boards, it leaves the switch untouched.
     */
    public void updateWhiteBoardBtn() {
        if (resourceCount >= resourceSize && resourceSize > objs.size()) {
            String whiteBoardUrl = objs.get(position).image.getWhiteBoardUrl();
            questionImageView.whiteBoardSwitch(!TextUtils.isEmpty(whiteBoardUrl));
        }
    }

}
