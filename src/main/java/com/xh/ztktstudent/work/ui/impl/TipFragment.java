package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a tip in place of a question or its answer area, e.g. when it is not visible or not open.
 */
public class TipFragment extends Fragment {
    private static final String ARG_TIP = "tip";
    private static final String ARG_DETAIL = "detail";

    /**
     * @param tip    the tip, may be empty for a blank area
     * @param detail a second line under the tip, shown only when not empty
     */
    public static TipFragment newInstance(String tip, String detail) {
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIP, tip);
        args.putString(ARG_DETAIL, detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String tip = "";
        Bundle args = getArguments();
        if (args != null) {
            tip = args.getString(ARG_TIP, "");
            String detail = args.getString(ARG_DETAIL, "");
            if (!TextUtils.isEmpty(detail)) {
                tip = tip + "\n" + detail;
            }
        }
        TextView tipView = new TextView(inflater.getContext());
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(20);
        tipView.setText(tip);
        tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tipView;
    }
}
