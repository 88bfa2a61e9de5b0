/*
 * Shows a list of StuList records with one row per entry, filling in only the user name. The
 * constructor passes the context and list to the base adapter, and this class supplies the row
 * layout id, builds a holder for a row view and writes the name into that holder.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.common.db.entity.StuList;
import com.xh.ztktstudent.R;
import com.zaze.aarrepo.commons.base.adapter.BaseListAdapter;
import com.zaze.aarrepo.utils.StringUtil;

import java.util.List;

public class AnswerUserAdapter extends BaseListAdapter<StuList, AnswerUserAdapter.AnswerUserHolder> {

    public AnswerUserAdapter(Context context, List<StuList> list) {
        super(context, list);
    }

    @Override
    public void setViewData(StuList item, AnswerUserHolder holder, int position, View convertView, ViewGroup parent) {
        // The name goes through StringUtil.parseString before reaching setText instead of being
        // passed straight from getSUserName.
        holder.itemAnswerUserNameTv.setText(StringUtil.parseString(item.getSUserName()));
    }

    @Override
    public int getViewLayoutId() {
        // This layout must contain item_answer_user_name_tv, since the holder's binding requires
        // that view.
        return R.layout.item_answer_user;
    }

    @Override
    public AnswerUserHolder createViewHolder(View convertView) {
        return new AnswerUserHolder(convertView);
    }

    class AnswerUserHolder {
        @Bind(R.id.item_answer_user_name_tv)
        TextView itemAnswerUserNameTv;

        AnswerUserHolder(View convertView) {
            // Fills itemAnswerUserNameTv through the matching ViewBinder, so the field is set by
            // the time the constructor returns.
            ButterKnife.bind(this, convertView);
        }
    }
}
