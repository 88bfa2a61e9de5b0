// Stand-in for the outside library com.zaze.aarrepo: the item click listener of BaseUltimateAdapter.
package com.zaze.aarrepo.commons.base.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T t, int position);
}
