// Stand-in for the swipe-menu RecyclerView library's SwipeMenuAdapter: wraps each row's content with its menu buttons.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The row's own view, before any menu is put beside it. */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** Makes the holder of a row; realContentView is the row as shown (content plus menus). */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (!(parent instanceof SwipeMenuRecyclerView)) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        if (recyclerView.getSwipeMenuCreator() != null) {
            recyclerView.getSwipeMenuCreator().onCreateMenu(leftMenu, rightMenu, viewType);
        }
        if (leftMenu.items.isEmpty() && rightMenu.items.isEmpty()) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenuLayout row = new SwipeMenuLayout(recyclerView, contentView, leftMenu, rightMenu);
        VH holder = onCompatCreateViewHolder(row, viewType);
        row.setViewHolder(holder);
        return holder;
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
        }
    }
}
