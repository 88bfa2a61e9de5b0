/*
 * Shows whiteboard entries in an UltimateRecyclerView list, one row per WorkBoard.
 * onBindViewHolder records the entry on the holder and then picks a display by version. Version 1
 * reads the url as a JSON array of addresses and adds one image view per address. Any other
 * version shows a single image scaled to a fixed width. Each address is first resolved through
 * FileUtil.getGlideBoxUrl, whose callback passes the result to Glide, and the boundBoard field
 * lets late callbacks tell whether the holder has since been rebound.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.glide.MyGlideUrl;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.presenter.IWorkBoardPresenter;
import com.zalnerex.service.box.BoxServer;
import com.zaze.aarrepo.commons.base.adapter.BaseUltimateAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：显示白板页面的adapter
 */

public class WorkBoardAdapter extends BaseUltimateAdapter<WorkBoard, WorkBoardAdapter.WorkBoardHolder> {

    private static final String TAG = "WorkBoard";
    private IWorkBoardPresenter presenter;

    public WorkBoardAdapter(Context context, List<WorkBoard> dataList, IWorkBoardPresenter presenter) {
        super(context, dataList);
        this.presenter = presenter;
    }

    @Override
    public WorkBoardHolder getViewHolder(View view, boolean isItem) {
        return new WorkBoardHolder(view, isItem);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.list_item_work_board;
    }

    @Override
    public void onBindViewHolder(WorkBoardHolder wbHolder, WorkBoard entity, int position) {
        XHLog.d(TAG, "onBindViewHolder: ");
        // Set before any image request starts, so the resize callbacks in showImage can compare
        // against the entry this holder shows now.
        wbHolder.boundBoard = entity;
        if (entity.getIVer() == 1) {
            try {
                String imgUrl = entity.getUrl();
                // A null url shows no images for this item; the student name below is still set.
                if (imgUrl == null) {
                    wbHolder.workBoardContentImg.setVisibility(View.GONE);
                }
                // Cleared on every bind, because a recycled holder still has the image views added
                // for its previous entry.
                wbHolder.workBoardContentIv.removeAllViews();
                // A null url gives an empty array, so the loop adds nothing. A url of ["a","b"]
                // adds two image views. A malformed string throws JSONException, which is only
                // printed.
                JSONArray jsonArray = imgUrl == null ? new JSONArray() : new JSONArray(imgUrl);
                XHLog.d("collectAdapter.class", "onBindViewHolder: " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    wbHolder.imageItemLayout(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wbHolder.showImage(entity);
        }

        // The name is shown only when showStatus is true. It is hidden otherwise, so a recycled
        // row does not show a previous student's name.
        boolean showStatus = entity.getShowStatus();
        if(showStatus) {
            wbHolder.itemWorkBoardNameTv.setVisibility(View.VISIBLE);
            wbHolder.itemWorkBoardNameTv.setText(entity.getStudentName());
        }else {
            wbHolder.itemWorkBoardNameTv.setVisibility(View.GONE);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    class WorkBoardHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.item_work_board_name_tv)
        TextView itemWorkBoardNameTv;
        @Bind(R.id.work_board_content_iv)
        LinearLayout workBoardContentIv;
        @Bind(R.id.work_board_content_img)
        ImageView workBoardContentImg;
        /**
         * The entry most recently bound to this holder. showImage's callbacks compare it by
         * reference.
         */
        WorkBoard boundBoard;

        public WorkBoardHolder(View itemView, boolean isItem) {
            super(itemView);
            // Views are bound only for item rows. For other rows the @Bind fields stay null, and
            // onBindViewHolder's view calls rely on the row being an item.
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }

        // 向动态布局中添加一张图片
        public void imageItemLayout(String url) {
            // Multi-image mode: the single image is hidden and the container is shown. Each call
            // appends one inflated item, once per address.
            workBoardContentImg.setVisibility(View.GONE);
            workBoardContentIv.setVisibility(View.VISIBLE);
            // Inflated without a parent, so addView below gives the item the LinearLayout's
            // default layout params.
            View vw = View.inflate(getContext(), R.layout.item_image_board, null);
            final ImageView imageView = (ImageView) vw.findViewById(R.id.image);
            // The item is added right away while the address is resolved, and its image is set
            // only when one of these callbacks runs.
            FileUtil.getGlideBoxUrl(getContext(), url, new BoxServer.Callback<String>() {

                @Override
                public void onError(int i, String s1, @Nullable String s2) {
                    XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s2)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);

                }

                @Override
                public void onNext(@Nullable final String s) {
                    XHLog.d("getBoxUrlImg", "s:" + s);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(imageView);
                }
            });
            workBoardContentIv.addView(vw);
            XHLog.d("WorkBoard", "imageItemLayout: 1111");
        }

        // 展示图片
        public void showImage(final WorkBoard workBoard) {
            // Single-image mode: images from an earlier multi-image bind are removed, and any
            // pending Glide request on the single view is cleared before the new one starts.
            workBoardContentImg.setVisibility(View.VISIBLE);
            workBoardContentIv.setVisibility(View.VISIBLE);
            workBoardContentIv.removeAllViews();
            Glide.clear(workBoardContentImg);
            String path = workBoard.getUrl();
            FileUtil.getGlideBoxUrl(getContext(), path, new BoxServer.Callback<String>() {
                @Override
                public void onError(int i, String s1, @Nullable final String s2) {
                    XHLog.d("getBoxUrlImg", "i:" + i + ",s1:" + s1 + ",s2:" + s2);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s2)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (boundBoard != workBoard) {
                                        return;
                                    }
                                    int mWidth = (int) getContext().getResources().getDimension(R.dimen.review_work_content_w);
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int reqWidth = mWidth;
                                    // Height scales with the fixed width to keep the aspect ratio.
                                    // A 1000x500 bitmap with a 600px width gives 1.0f*500*600/1000
                                    // = 300.
                                    int reqHeight = (int) (1.0f * height * reqWidth / width);
                                    // The same address is loaded again with override, so Glide
                                    // decodes it at the computed size straight into the row's
                                    // ImageView. DiskCacheStrategy.ALL keeps the first load's data
                                    // on disk for this request.
                                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s2)).asBitmap()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.mipmap.bg_image_big)
                                            .override(reqWidth, reqHeight)
                                            .into(workBoardContentImg);
                                }
                            });
                }

                @Override
                public void onNext(@Nullable final String s) {
                    XHLog.d("getBoxUrlImg", "s:" + s);
                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.bg_image_big)
                            .error(R.mipmap.bg_image_big)
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Same rebind check and sizing as the error path above, but
                                    // using the resolved address s.
                                    if (boundBoard != workBoard) {
                                        return;
                                    }
                                    int mWidth = (int) getContext().getResources().getDimension(R.dimen.review_work_content_w);
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int reqWidth = mWidth;
                                    int reqHeight = (int) (1.0f * height * reqWidth / width);
                                    Glide.with(getContext()).load(MyGlideUrl.getInstance(s)).asBitmap()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.mipmap.bg_image_big)
                                            .override(reqWidth, reqHeight)
                                            .into(workBoardContentImg);
                                }
                            });
                }
            });
        }
    }

}
