// Stand-in for the swipe-menu RecyclerView library's Closeable: something whose open swipe menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
