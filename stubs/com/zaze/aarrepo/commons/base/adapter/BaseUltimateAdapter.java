// Stand-in for the outside library com.zaze.aarrepo: a RecyclerView adapter over a data list, for UltimateRecyclerView, with item clicks.
package com.zaze.aarrepo.commons.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUltimateAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    private final Context context;
    private List<T> dataList;
    private OnItemClickListener<T> onItemClickListener;

    public BaseUltimateAdapter(Context context, List<T> dataList) {
        this.context = context;
        setDataList(dataList);
    }

    public Context getContext() {
        return context;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract int getViewLayoutId();

    /**
     * @param isItem true for an item view inflated from getViewLayoutId()
     */
    public abstract H getViewHolder(View view, boolean isItem);

    public abstract void onBindViewHolder(H holder, T entity, int position);

    /** Sticky header support of UltimateRecyclerView: the header id of an item. */
    public abstract long generateHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getViewLayoutId(), parent, false);
        return getViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final H holder, int position) {
        final T entity = dataList.get(position);
        onBindViewHolder(holder, entity, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, dataList.get(current), current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
