/*
 * Shows a ranking of students, one row each with the rank, student name, class name and total
 * points. The first three positions show gold, silver and copper medal images in place of a
 * number, and every later row shows its 1-based rank. setData only swaps the list reference, so
 * the caller has to notify the adapter afterwards.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.ui.impl.IntegralRankActivity;

import java.util.List;

public class IntegralRankAdapter extends RecyclerView.Adapter<IntegralRankAdapter.MainContentViewHolder> {
    public static final int POSITION_ONE = 1;
    public static final int POSITION_TWO = 2;
    List<IntegralRankActivity.TstuListBean> data;
    Context context;

    /**
     * Keeps the given list reference without copying it.
     */
    public IntegralRankAdapter(Context context, List<IntegralRankActivity.TstuListBean> data) {
        this.data = data;
        this.context = context;
    }

    public List<IntegralRankActivity.TstuListBean> getData() {
        return data;
    }

    /**
     * Replaces the list without calling any notify method, so rows change only after the caller
     * notifies the adapter.
     */
    public void setData(List<IntegralRankActivity.TstuListBean> data) {
        this.data = data;
    }

    @Override
    public MainContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        MainContentViewHolder mainContentViewHolder = new MainContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_integral_rank, viewGroup, false));
        return mainContentViewHolder;
    }

    @Override
    public void onBindViewHolder(MainContentViewHolder mainContentViewHolder, final int i) {

        mainContentViewHolder.setData(i);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the row's views. setData decides between the medal image and the rank text from the
     * position alone.
     */
    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemPosition;
        TextView itemName;
        TextView itemClass;
        TextView itemAllIntegral;
        ImageView itemImage;

        public MainContentViewHolder(View view) {
            super(view);
            itemPosition = view.findViewById(R.id.item_position);
            itemName = view.findViewById(R.id.item_name);
            itemClass = view.findViewById(R.id.item_class);
            itemAllIntegral = view.findViewById(R.id.item_all_integral);
            itemImage = view.findViewById(R.id.item_image);
        }

        public void setData(int position) {
            // Every branch sets the visibility of both the image and the number, because holders
            // are recycled. A holder first bound at position 0 and later at position 5 must hide
            // the medal and show "6".
            if (position == 0) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                // setPadding takes pixel values, so this spacing varies with screen density.
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.j_gold_medal);
            } else if (position == 1) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.y_silver_medal);
            } else if (position == 2) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.t_copper_medal);
            } else {
                itemImage.setVisibility(View.GONE);
                itemPosition.setVisibility(View.VISIBLE);
                // Rank is 1-based, so position 3 displays "4".
                itemPosition.setText((position + 1) + "");
            }
            itemClass.setText(data.get(position).getClassName());
            itemName.setText(data.get(position).getStuname());
            // Shows the text "总积分：" followed by the points value and "分".
            itemAllIntegral.setText("总积分：" + data.get(position).getIntegral() + "分");
        }

        @Override
        public void onClick(View view) {
            mItemOnClickListener.onItemClick(view, getPosition());
        }
    }

    private OnItemClickListener mItemOnClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
