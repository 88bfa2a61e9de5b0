// Stand-in for the swipe-menu RecyclerView library's row layout: content between hidden menu buttons that a swipe shows.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row: left menu buttons, the content, right menu buttons. The buttons start hidden;
 * a swipe to the left shows the right menu (or hides an open left one), a swipe to the right
 * shows the left menu (or hides an open right one).
 */
class SwipeMenuLayout extends LinearLayout implements Closeable {

    private static final int LEFT_DIRECTION = 1;
    private static final int RIGHT_DIRECTION = -1;

    private final SwipeMenuRecyclerView recyclerView;
    private final List<View> leftViews = new ArrayList<>();
    private final List<View> rightViews = new ArrayList<>();
    private final int touchSlop;
    private RecyclerView.ViewHolder viewHolder;
    private float downX;
    private float downY;
    private boolean swiping;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOrientation(HORIZONTAL);

        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int height = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height;
        int width = contentParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : contentParams.width;
        setLayoutParams(new RecyclerView.LayoutParams(width, height));

        addMenu(leftMenu, leftViews, LEFT_DIRECTION);
        addView(contentView, new LinearLayout.LayoutParams(0, height, 1));
        addMenu(rightMenu, rightViews, RIGHT_DIRECTION);
    }

    void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    private void addMenu(SwipeMenu menu, List<View> views, final int direction) {
        for (int i = 0; i < menu.items.size(); i++) {
            final int menuPosition = i;
            View button = menu.items.get(i).createView();
            ViewGroup.LayoutParams p = button.getLayoutParams();
            button.setLayoutParams(new LinearLayout.LayoutParams(p.width, p.height));
            button.setVisibility(GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                    if (listener != null) {
                        int position = viewHolder == null ? RecyclerView.NO_POSITION : viewHolder.getAdapterPosition();
                        listener.onItemClick(SwipeMenuLayout.this, position, menuPosition, direction);
                    }
                }
            });
            views.add(button);
            addView(button);
        }
    }

    private static boolean isShown(List<View> views) {
        return !views.isEmpty() && views.get(0).getVisibility() == VISIBLE;
    }

    private static void show(List<View> views, boolean shown) {
        for (View v : views) {
            v.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * This stub hides every menu button at once, whereas the library's smoothCloseMenu scrolls an
     * open menu shut with an animation.
     */
    @Override
    public void smoothCloseMenu() {
        show(leftViews, false);
        show(rightViews, false);
    }

    /** Follows a drag; true once it has become a horizontal swipe, which then opens or closes a menu. */
    private boolean trackSwipe(MotionEvent ev) {
        // Here a swipe only switches the menu buttons' visibility once the drag passes the touch
        // slop; the library's layout instead scrolls the row along with the finger and, on
        // release, settles the menu open or closed.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swiping) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
                        return false;
                    }
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dx < 0) {
                        boolean closing = isShown(leftViews);
                        show(leftViews, false);
                        show(rightViews, !closing);
                    } else {
                        boolean closing = isShown(rightViews);
                        show(rightViews, false);
                        show(leftViews, !closing);
                    }
                }
                return true;
            default:
                boolean was = swiping;
                swiping = false;
                return was;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean down = ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (trackSwipe(ev)) {
            // A swipe is no click: the row's own press handling is cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev) || down;
    }
}
