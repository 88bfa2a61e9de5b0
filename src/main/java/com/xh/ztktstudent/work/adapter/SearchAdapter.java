/*
 * Lists the classes returned by a search in a RecyclerView, one row per ClassListBean, showing the
 * class description, creation time, teacher name and a status label. refresh replaces the whole
 * list. onBindViewHolder fills each row and attaches click handlers that report the row position
 * to an optional listener. Taps on the label are reported as onIpply. Taps on the row are reported
 * as onItemClick, and only for classes already joined or with an approved request.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.constants.Constants;
import com.xh.common.util.CommonUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.response.SearchOutput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 显示搜索的班级列表
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    /**
     * Suffix appended to a teacher name that does not already contain it.
     */
    public static final String TEACHER = "老师";
    /**
     * Values of getReqStatus. For a public class not yet joined, any value other than TYPE_APPLY
     * or TYPE_VERIFY hides the label. TYPE_PASS also lets the row be opened.
     */
    public static final int TYPE_APPLY = 0;//申请
    public static final int TYPE_VERIFY = 1;//审核中
    public static final int TYPE_PASS = 2;
    private Context mContext;
    /**
     * Owned by the adapter, and refresh copies the caller's items into it.
     */
    private List<SearchOutput.ClassListBean> mClassList = new ArrayList<>();
    private OnSearchItemClickListener mOnSearchItemClickListener;


    public SearchAdapter(Context context) {
        mContext = context;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.mOnSearchItemClickListener = onSearchItemClickListener;
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the rows. The
     * whole list is then redrawn.
     */
    public void refresh(List<SearchOutput.ClassListBean> data) {
        mClassList.clear();
        mClassList.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_view, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        final SearchOutput.ClassListBean classBean = mClassList.get(position);
        holder.searchClassRoom.setText(classBean.getClassDesc());
        // Creation time in epoch milliseconds. It is always shown in GMT+8, whatever the device
        // time zone.
        long mCreateTime = classBean.getCreateTime();
        long time = mCreateTime;
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(date);
        // Builds a Chinese date string of year, month, day, weekday and hour:minute. Calendar
        // months start at 0, hence the +1, so a January time shows month 1.
        String dateText = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) +
                "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 周" + CommonUtil.getWeekOfDate(date) + " " +
                calendar.get(Calendar.HOUR_OF_DAY) + ":" + CommonUtil.getMinute(calendar.get(Calendar.MINUTE));
        holder.searchCreateTime.setText(dateText);
        // Teacher name order: a non-empty nickname from the cached map keyed by user id, then the
        // bean's nickname, then the real name with the teacher suffix. A cached entry whose
        // nickname is empty goes straight to the real name and skips the bean's nickname.
        TeaNickName teaNickName = Constants.NICK_NAME_SPARSE_ARRAY.get(classBean.getUserId());
        if (teaNickName != null) {
            String tchNickNameStr = teaNickName.getSUserNickName();
            if (TextUtils.isEmpty(tchNickNameStr)) {
                if (!classBean.getTchName().contains(TEACHER)) {
                    holder.searchTchName.setText(classBean.getTchName() + TEACHER);
                } else {
                    holder.searchTchName.setText(classBean.getTchName());
                }
            } else {
                holder.searchTchName.setText(tchNickNameStr);
            }

        } else if (!TextUtils.isEmpty(classBean.getTchNkName())) {
            holder.searchTchName.setText(classBean.getTchNkName());
        } else if (!TextUtils.isEmpty(classBean.getTchName())) {
            if (!classBean.getTchName().contains(TEACHER)) {
                holder.searchTchName.setText(classBean.getTchName() + TEACHER);
            } else {
                holder.searchTchName.setText(classBean.getTchName());
            }

        }

        final int reqStatus = classBean.getReqStatus();
        // A joined public class hides the label. Any class that is not public shows "class not
        // public" in gray. A public class not yet joined shows "apply" or "under review" according
        // to its request status.
        if (classBean.isJoin()) {//已加入
            if (classBean.isOpen()) {
                holder.searchType.setVisibility(View.GONE);
            } else {
                holder.searchType.setText("课堂未公开");
                holder.searchType.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.searchType.setVisibility(View.VISIBLE);
            }
        } else {
            if (classBean.isOpen()) {//公开
                if (reqStatus == TYPE_APPLY) {//申请
                    holder.searchType.setText("申请");
                    holder.searchType.setTextColor(mContext.getResources().getColor(R.color.title_black));
                    holder.searchType.setVisibility(View.VISIBLE);
                } else if (reqStatus == TYPE_VERIFY) {//审核中
                    holder.searchType.setText("审核中");
                    holder.searchType.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.searchType.setVisibility(View.VISIBLE);
                } else {
                    holder.searchType.setVisibility(View.GONE);
                }
            } else {
                holder.searchType.setText("课堂未公开");
                holder.searchType.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.searchType.setVisibility(View.VISIBLE);
            }
        }
        // Every tap on the label is reported, whatever text it shows; the listener decides what to
        // do.
        holder.searchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchItemClickListener != null) {
                    mOnSearchItemClickListener.onIpply(position);
                }
            }
        });
        holder.mLayoutLlsum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchItemClickListener != null) {
                    // Taps on rows of classes neither joined nor approved are ignored.
                    if (classBean.isJoin() || reqStatus == TYPE_PASS) {
                        mOnSearchItemClickListener.onItemClick(position);

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mClassList.size();
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView searchClassRoom, searchTchName, searchCreateTime;
        TextView searchType;
        LinearLayout mLayoutType;
        private LinearLayout mLayoutLlsum;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchClassRoom = (TextView) itemView.findViewById(R.id.search_class_room);
            searchTchName = (TextView) itemView.findViewById(R.id.search_tch_name);
            searchCreateTime = (TextView) itemView.findViewById(R.id.search_create_time);
            searchType = (TextView) itemView.findViewById(R.id.search_type);
            mLayoutType = (LinearLayout) itemView.findViewById(R.id.layout_type);
            mLayoutLlsum = (LinearLayout) itemView.findViewById(R.id.llSum);
        }
    }

    /**
     * onIpply fires from the status label, and onItemClick fires from the whole row.
     */
    public interface OnSearchItemClickListener {
        void onIpply(int position);

        void onItemClick(int position);
    }
}
