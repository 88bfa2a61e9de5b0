/*
 * Fills the toolbar slot with a plain view in the toolbar colour. The layout keeps its space, but
 * there is nothing to tap.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.ztktstudent.R;

/**
 * The answer toolbar while the question can't be answered: an empty bar with no actions.
 */
public class DisabledToolBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than from a layout file. MATCH_PARENT makes it fill
        // whatever space the container gives the toolbar.
        View bar = new View(inflater.getContext());
        bar.setBackgroundColor(getResources().getColor(R.color.work_toolBar_bg));
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
