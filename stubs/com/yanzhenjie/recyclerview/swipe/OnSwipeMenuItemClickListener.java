// Stand-in for the swipe-menu RecyclerView library's OnSwipeMenuItemClickListener: told of clicks on menu items.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       the row whose menu was clicked
     * @param adapterPosition the row's adapter position (-1 while it has none)
     * @param menuPosition    the item's index in its menu
     * @param direction       1 for the left menu, -1 for the right menu
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
