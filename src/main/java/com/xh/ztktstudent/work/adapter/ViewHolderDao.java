/*
 * Lets a view holder fill its views from one item of type T, given a context and the item's
 * position.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;

public interface ViewHolderDao<T>{
    void setT(Context context, T o, int position);
}
