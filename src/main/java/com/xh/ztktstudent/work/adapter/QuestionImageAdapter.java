/*
 * Pages the images of one question in a ViewPager, one page per entry of objs, each page resolving
 * its image address through FileUtil.getGlideBoxUrl and loading it with Glide into a view sized to
 * screen width. Page images and whiteboard images share one progress count. countedLoads makes
 * each page and each whiteboard count once, however often a page is re-created, and resourceCount
 * is compared with resourceSize to reveal the whiteboard button on the current page. Separately,
 * once every page image has loaded or failed, the tallest scaled height goes to the callable and a
 * vote is cast. The inflater must be set before pages are built, and the pager before goLeft or
 * goRight is used.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.common.base.ViewUpdater;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.ActivityUtil;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.DoubleClick;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.ui.impl.QuestionImageActivity;
import com.xh.ztktstudent.work.ui.impl.QuestionImageFragment;
import com.zalnerex.service.box.BoxServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages are addressed by their index in objs. resourceSize is computed once from that list in the
 * constructor, so the list is expected to keep its size afterwards.
 */
public class QuestionImageAdapter extends PagerAdapter {

    /**
     * A loaded bitmap wider than this many pixels is shrunk with
     * WorkScrawlFragmentAdapter.bitmapSmall before it is shown. The layout size is computed from
     * the original width either way.
     */
    public static final int BITMAP_MAX_WIDTH = 1800;
    private static final String TAG = "imageAdapter";
    QuestionImageFragment.QuestionImageVoteCallable callable;
    /**
     * Used by instantiateItem to inflate every page.
     */
    LayoutInflater inflater;
    Context context;
    Question question;
    int questionIndex;
    List<AdapterObjQuestionImage> objs;
    OnViewPagerItemClickListener onViewPagerItemClickListener;
    /**
     * Shared by all pages: each instantiateItem call overwrites it with the address chosen for the
     * page it is building.
     */
    String url;
    ViewPager pager;
    /**
     * Number of pages whose image has loaded or failed so far, each page counted once. It is
     * compared with the page count to decide when to vote.
     */
    int compareTimes = 0;
    /**
     * Tallest page height seen so far after scaling to screen width, in pixels. It is handed to
     * the callable just before the vote.
     */
    int maxImageH = 0;
    /**
     * Index of the page the user is on, moved by setPosition, goLeft and goRight. tryInitBoard,
     * openWhiteBoard and closeWhiteBoard act on this page, not on the page whose load triggered
     * them.
     */
    int position = 0;

    ViewUpdater updater;
    /**
     * Total loads to wait for: one per page plus one per page that has a whiteboard address. It is
     * -1 only until the constructor replaces it.
     */
    int resourceSize = -1;
    /**
     * Loads finished so far. Each finished load is counted once, through updateResourceCount.
     */
    int resourceCount = 0;
    /**
     * Holds keys "page" or "board" followed by the page index, one per finished page image or
     * whiteboard. A key already present means that load was counted before.
     */
    private final Set<String> countedLoads = new HashSet<>();

    /**
     * Needed by goLeft and goRight to scroll the pager.
     */
    void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setCallable(QuestionImageFragment.QuestionImageVoteCallable callable) {
        this.callable = callable;
    }

    public QuestionImageAdapter(List<AdapterObjQuestionImage> objs,
                                Context context, Question question, int questionIndex) {
        this.objs = objs;
        this.context = context;
        this.question = question;
        this.questionIndex = questionIndex;
        // Whiteboards are counted first, then one is added per page. Example: 4 pages where 2 have
        // a whiteboard address gives 2 + 4 = 6.
        resourceSize = 0;
        for (AdapterObjQuestionImage image : objs) {
            resourceSize += TextUtils.isEmpty(image.image.getWhiteBoardUrl()) ? 0 : 1;
        }
        resourceSize += objs.size();
    }

    public void setUpdater(ViewUpdater updater) {
        this.updater = updater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    /**
     * Records the current page and re-checks the whiteboard button, so the button appears at once
     * on a page reached after every load has finished.
     */
    public void setPosition(int position) {
        this.position = position;
        tryInitBoard();
    }

    public void setOnViewPagerItemClickListener(OnViewPagerItemClickListener onViewPagerItemClickListener) {
        this.onViewPagerItemClickListener = onViewPagerItemClickListener;
    }

    /**
     * Each call stands for one finished load. Callers pass through countPageImage or
     * countWhiteBoard first, so a re-created page is not counted twice.
     */
    void updateResourceCount() {
        resourceCount++;
        tryInitBoard();
    }

    /**
     * Counts a page image once per page, however often the page is re-created. Returns false when
     * the page was already counted.
     */
    private boolean countPageImage(int position) {
        // Set.add returns false for a key already present, so a page that the pager rebuilds after
        // its first load exits here.
        if (!countedLoads.add("page" + position)) {
            return false;
        }
        compareTimes++;
        // Each page raises compareTimes at most once, so the count reaches objs.size() at most
        // once and the vote is cast at most once. With 3 pages, the third distinct page to finish
        // triggers it.
        if (compareTimes >= objs.size()) {
            callable.setMaxImageH(maxImageH);
            callable.vote();
        }
        return true;
    }

    /**
     * Counts a failed page image, and its whiteboard, which will not be loaded.
     */
    private void countFailedPage(int position) {
        // Only the first finish of a page counts its image and its whiteboard. A later failure on
        // a re-created page counts nothing.
        if (countPageImage(position)) {
            updateResourceCount();
            // After a failed page image the whiteboard is never requested, so it is counted here
            // to let resourceCount still reach resourceSize.
            if (!TextUtils.isEmpty(objs.get(position).image.getWhiteBoardUrl())) {
                countWhiteBoard(position);
            }
        }
    }

    /**
     * Counts a whiteboard load, loaded or failed, once per page.
     */
    private void countWhiteBoard(int position) {
        // A whiteboard loaded again on a re-created page is not recounted. The button is still
        // re-checked, because the rebuilt page has a new holder whose button has not been made
        // visible.
        if (countedLoads.add("board" + position)) {
            updateResourceCount();
        } else {
            tryInitBoard();
        }
    }

    /**
     * Shows the whiteboard button on the current page only after every page image and every
     * whiteboard has finished loading. It also requires at least one whiteboard, which is when resourceSize
     * exceeds the page count. A current page with no whiteboard has no holder and is skipped.
     */
    void tryInitBoard() {
        // With no whiteboard at all, resourceSize equals objs.size() and the button never shows.
        // Example: 3 pages and 1 whiteboard give resourceSize 4, so the button appears once
        // resourceCount reaches 4.
        if (resourceCount >= resourceSize && resourceSize > objs.size()) {
            AdapterObjQuestionImage obj = objs.get(position);
            if (obj.holder != null) {
                obj.holder.btnWhiteBoard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one page: it inflates the layout, adds it to the pager and starts the asynchronous
     * address lookup and image load. The returned view is empty until Glide calls back. That same
     * view is the page key that isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        View v = inflater.inflate(R.layout.frag_question_image_item, null, false);
        final AdapterObjQuestionImage obj = objs.get(position);
        ((ViewPager) container).addView(v, 0);
        final ImageView imageView = (ImageView) v.findViewById(R.id.image_question);
        // Until the image arrives, a tap goes to the item click listener. A successful load
        // replaces this listener, and a failed load keeps it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewPagerItemClickListener.onItemClick(position);
            }
        });
        // The scrawl address is used when present, and the plain image address is the fallback.
        url = obj.image.getImageScrawlUrl();
        if (TextUtils.isEmpty(url)) {
            url = obj.image.getUrl();
        }
        XHLog.d(TAG, "755 url=" + url);
        // Both callback branches load through Glide in the same way. onError loads its third
        // argument and onNext loads its only argument.
        FileUtil.getGlideBoxUrl(context, url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s1, @Nullable String s2) {
                XHLog.d(TAG, "027 url=" + s2);
                XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);
                Glide.with(context).load(MyGlideUrl.getInstance(s2)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.bg_no_search_content).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                int widthSpecify = XHScreenUtil.getScreenWidth();
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                int w2 = widthSpecify;
                                // The page takes the full screen width, and its height keeps the
                                // image's proportions. Example: a 1200x900 bitmap on a
                                // 1080-pixel-wide screen gives h2 = 900 * 1080 / 1200 = 810.
                                int h2 = (int) (1.0f * h * w2 / w);
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = w2;
                                params.height = h2;
                                Bitmap bitmap = w > BITMAP_MAX_WIDTH ?
                                        WorkScrawlFragmentAdapter.bitmapSmall(resource) : resource;
                                if (h2 > maxImageH) {
                                    maxImageH = h2;
                                }
                                // Counts each page once, whether its image loaded or failed.
                                // When the count reaches the page count, the tallest height is
                                // passed on and the vote is cast, so callable must be set by then.
                                final boolean firstLoad = countPageImage(position);
                                imageView.setLayoutParams(params);
                                imageView.setImageBitmap(bitmap);

                                // These fields keep the original bitmap and its unscaled size, not
                                // the possibly shrunk bitmap shown on screen.
                                obj.bitmap = resource;
                                obj.width = resource.getWidth();
                                obj.height = resource.getHeight();
                                // Replaces the first click listener. A tap now opens
                                // QuestionImageActivity with this page's index as a string, the
                                // question and the question index.
                                imageView.setOnClickListener(new BaseNoDoubleClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("position", String.valueOf(position));
                                        intent.putExtra("question", question);
                                        intent.putExtra("KEY_QUESTION_INDEX", questionIndex);
                                        ActivityUtil.startActivity(context, QuestionImageActivity.class, intent);
                                    }
                                });
                                // Only the first finish of this page adds to resourceCount. A
                                // re-created page that loads again does not.
                                if (firstLoad) {
                                    updateResourceCount();
                                }
                                // The holder is built from this page's view and attached to obj
                                // before the whiteboard load starts, so tryInitBoard and
                                // openWhiteBoard find it when that load finishes.
                                if (!TextUtils.isEmpty(obj.image.getWhiteBoardUrl())) {
                                    final QuestionImageItemHolder holder = new QuestionImageItemHolder();
                                    holder.btnWhiteBoard = (ImageView) v.findViewById(R.id.btn_white_board);
                                    holder.btnWhiteBoardClose = (ImageView) v.findViewById(R.id.btn_white_board_close);
                                    holder.imageViewWhiteBoard = (ImageView) v.findViewById(R.id.image_question_white_board);
                                    holder.imageView = imageView;
                                    obj.setHolder(holder);
                                    loadWhiteBoard(holder, position);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // On failure the page shows the large placeholder, and the page
                                // and its whiteboard are counted as finished.
                                imageView.setImageResource(R.mipmap.bg_image_big);
                                countFailedPage(position);
                            }
                        });
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d(TAG, "026 url=" + url);
                XHLog.d("getBoxUrlImg", "s:" + s);
                Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.bg_no_search_content).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                int widthSpecify = XHScreenUtil.getScreenWidth();
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                int w2 = widthSpecify;
                                int h2 = (int) (1.0f * h * w2 / w);
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = w2;
                                params.height = h2;
                                Bitmap bitmap = w > BITMAP_MAX_WIDTH ?
                                        WorkScrawlFragmentAdapter.bitmapSmall(resource) : resource;
                                if (h2 > maxImageH) {
                                    maxImageH = h2;
                                }
                                // This count comes before the views are updated, so the vote can
                                // fire before this page shows its bitmap.
                                final boolean firstLoad = countPageImage(position);
                                imageView.setLayoutParams(params);
                                imageView.setImageBitmap(bitmap);

                                obj.bitmap = resource;
                                obj.width = resource.getWidth();
                                obj.height = resource.getHeight();
                                imageView.setOnClickListener(new BaseNoDoubleClickListener() {
                                    @Override
                                    protected void onNoDoubleClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("position", String.valueOf(position));
                                        intent.putExtra("question", question);
                                        intent.putExtra("KEY_QUESTION_INDEX", questionIndex);
                                        ActivityUtil.startActivity(context, QuestionImageActivity.class, intent);
                                    }
                                });
                                if (firstLoad) {
                                    updateResourceCount();
                                }
                                if (!TextUtils.isEmpty(obj.image.getWhiteBoardUrl())) {
                                    final QuestionImageItemHolder holder = new QuestionImageItemHolder();
                                    holder.btnWhiteBoard = (ImageView) v.findViewById(R.id.btn_white_board);
                                    holder.btnWhiteBoardClose = (ImageView) v.findViewById(R.id.btn_white_board_close);
                                    holder.imageViewWhiteBoard = (ImageView) v.findViewById(R.id.image_question_white_board);
                                    holder.imageView = imageView;
                                    obj.setHolder(holder);
                                    loadWhiteBoard(holder, position);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                imageView.setImageResource(R.mipmap.bg_image_big);
                                countFailedPage(position);
                            }
                        });
            }
        });
        // Stored at once, before any image arrives, so it always points at the view most recently
        // built for this index.
        obj.imageView = imageView;
        return v;
    }

    /**
     * Loads the whiteboard image for one page into its holder. The open and close buttons are
     * wired only once the bitmap arrives, and the first arrival or failure counts toward resourceCount.
     */
    void loadWhiteBoard(final QuestionImageItemHolder holder, final int position) {
        // The whiteboard address is read again from obj, not taken from the shared url field.
        final AdapterObjQuestionImage obj = objs.get(position);
        String url = obj.image.getWhiteBoardUrl();
        FileUtil.getGlideBoxUrl(context, url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s1, @Nullable String s2) {
                XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);
                Glide.with(context).load(MyGlideUrl.getInstance(s2)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.btnWhiteBoard.setOnClickListener(DoubleClick.createOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openWhiteBoard();
                                            }
                                        }, 500));
                                // Sized like the page image, to screen width with proportional
                                // height. Unlike the page image, the whiteboard bitmap is not
                                // shrunk past BITMAP_MAX_WIDTH.
                                int widthSpecify = XHScreenUtil.getScreenWidth();
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                int w2 = widthSpecify;
                                int h2 = (int) (1.0f * h * w2 / w);
                                ViewGroup.LayoutParams params = holder.imageViewWhiteBoard.getLayoutParams();
                                params.width = w2;
                                params.height = h2;
                                holder.imageViewWhiteBoard.setLayoutParams(params);
                                holder.imageViewWhiteBoard.setImageBitmap(resource);
                                holder.btnWhiteBoardClose.setOnClickListener(DoubleClick.createOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                closeWhiteBoard();
                                            }
                                        }, 500));
                                countWhiteBoard(position);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed whiteboard still counts as finished, so resourceCount
                                // can reach resourceSize.
                                countWhiteBoard(position);
                            }
                        });
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("getBoxUrlImg", "s:" + s);
                Glide.with(context).load(MyGlideUrl.getInstance(s)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.btnWhiteBoard.setOnClickListener(DoubleClick.createOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openWhiteBoard();
                                            }
                                        }, 500));
                                int widthSpecify = XHScreenUtil.getScreenWidth();
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                int w2 = widthSpecify;
                                int h2 = (int) (1.0f * h * w2 / w);
                                ViewGroup.LayoutParams params = holder.imageViewWhiteBoard.getLayoutParams();
                                params.width = w2;
                                params.height = h2;
                                holder.imageViewWhiteBoard.setLayoutParams(params);
                                holder.imageViewWhiteBoard.setImageBitmap(resource);
                                holder.btnWhiteBoardClose.setOnClickListener(DoubleClick.createOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                closeWhiteBoard();
                                            }
                                        }, 500));
                                countWhiteBoard(position);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // Same as the failure branch above, so either address-lookup path
                                // finishes the count.
                                countWhiteBoard(position);
                            }
                        });
            }
        });
    }

    /**
     * Hides the current page's image and shows its whiteboard and close button. A page without a
     * whiteboard address, or whose image has not loaded, has no holder and is left alone.
     */
    void openWhiteBoard() {
        AdapterObjQuestionImage obj = objs.get(position);
        if (obj.holder != null) {
            obj.holder.imageViewWhiteBoard.setVisibility(View.VISIBLE);
            obj.holder.btnWhiteBoardClose.setVisibility(View.VISIBLE);
            obj.holder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses openWhiteBoard on the current page's holder.
     */
    void closeWhiteBoard() {
        AdapterObjQuestionImage obj = objs.get(position);
        if (obj.holder != null) {
            obj.holder.imageViewWhiteBoard.setVisibility(View.GONE);
            obj.holder.btnWhiteBoardClose.setVisibility(View.GONE);
            obj.holder.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each page is keyed by its own root view, the object instantiateItem returns.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only detaches the view. obj keeps its bitmap, imageView and holder, and countedLoads keeps
     * the page counted, so rebuilding the page triggers no new vote or count.
     */
    @Override
    public void destroyItem(ViewGroup collections, int position,
                            Object view) {
        View v = (View) view;
        ((ViewPager) collections).removeView(v);
        AdapterObjQuestionImage image = objs.get(position);
    }

    /**
     * Steps one page back with a smooth scroll and does nothing on the first page. The button is
     * then re-checked for the new current page.
     */
    public void goLeft() {
        if (position > 0) {
            position--;
            pager.setCurrentItem(position, true);
            tryInitBoard();
        }
    }

    /**
     * Steps one page forward and stops at the last page.
     */
    public void goRight() {
        if (position < objs.size() - 1) {
            position++;
            pager.setCurrentItem(position, true);
            tryInitBoard();
        }
    }

    /**
     * Receives taps on a page whose image has not loaded successfully.
     */
    public interface OnViewPagerItemClickListener {

        public void onItemClick(int position);
    }

    /**
     * A plain bean holding an image address and a stroke string, with getters and setters only.
     */
    public static class QuestionImageItem {
        String url, stroke;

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
     * Views of one page that has a whiteboard: the open and close buttons, the whiteboard image
     * and the page's question image, which openWhiteBoard and closeWhiteBoard swap.
     */
    public static class QuestionImageItemHolder {
        ImageView btnWhiteBoard, btnWhiteBoardClose, imageViewWhiteBoard, imageView;
        Bitmap imageViewBitmap;
    }
}
