// Stand-in for the outside library com.zaze.aarrepo: the default set-up of an UltimateRecyclerView.
package com.zaze.aarrepo.utils.helper;

import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class UltimateRecyclerViewHelper {

    /**
     * Gives the view a vertical list layout.
     */
    public static void init(UltimateRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }
}
