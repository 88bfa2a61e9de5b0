/*
 * Lists classroom rows in a swipe-menu RecyclerView, showing each row's full description, creation
 * time in GMT+8 and a teacher name. reFresh copies the given rows into the adapter's own list, and
 * binding is delegated to the holder's setT from the ViewHolderDao interface, which fills all
 * three text views from one ClassList.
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
import com.xh.common.widget.OnItemClickListener;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HideAdapter extends SwipeMenuAdapter<HideAdapter.HideHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Owned by the adapter and never reassigned, so it is never null and getItemCount needs no
     * null check.
     */
    private List<ClassList> list = new ArrayList<>();

    public HideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and then copies the elements, so later changes to the caller's list do not appear
     * until the next reFresh. A null argument leaves the list empty.
     */
    public void reFresh(List<ClassList> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override public View onCreateContentView(ViewGroup parent, int viewType) {
        // 这里返回的View就是contentView。
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_hide, parent, false);
    }
    @Override public HideHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new HideHolder(realContentView);
    }

    @Override public void onBindViewHolder(final HideHolder holder, final int position) {
        // All binding is done by the holder from the row at this position.
        holder.setT(context,list.get(position),position);
    }

    @Override public int getItemCount() {
        return list.size();
    }

    /**
     * ViewHolder.
     */
    public class HideHolder extends RecyclerView.ViewHolder implements ViewHolderDao<ClassList>{
        TextView classroomTv;
        TextView createTime;
        TextView tchName;
        TextView itemDelete;
        public LinearLayout itemLayout;
        public HideHolder(View itemView) {
            super(itemView);
            classroomTv = (TextView) itemView.findViewById(R.id.classroom_tv);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            tchName = (TextView) itemView.findViewById(R.id.tch_name);
            itemDelete = (TextView) itemView.findViewById(R.id.item_delete);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }

        @Override
        public void setT(Context context, ClassList classList, int position) {
            // The description is shown untruncated.
            classroomTv.setText(classList.getClassDesc());
            Long mCreateTime = classList.getCreateTime();
            // The creation time is epoch milliseconds and must not be null. Calendar.MONTH is
            // zero-based, hence the +1.
            Date date = new Date(mCreateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.setTime(date);
            String dateText = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                    + "周" + CommonUtil.getWeekOfDate(date) + " " +
                    calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                    CommonUtil.getMinute(calendar.get(Calendar.MINUTE));
            createTime.setText(dateText);
            // The user id is narrowed to int for the cache lookup. A cached entry falls back to
            // tchName plus "老师" only for an exact empty string; a null nickname is passed straight
            // to setText. With no cached entry, tchNkName is used if non-empty.
            TeaNickName teaNickName = Constants.NICK_NAME_SPARSE_ARRAY.get((int) classList.getUserId());
            if (teaNickName != null) {
                String tchNickNameStr = teaNickName.getSUserNickName();
                if ("".equals(tchNickNameStr)) {
                    tchName.setText(classList.getTchName() + "老师");
                } else {
                    tchName.setText(tchNickNameStr);
                }
            }else {
                if (TextUtils.isEmpty(classList.getTchNkName())){
                    tchName.setText(classList.getTchName() + "老师");
                }else {
                    tchName.setText(classList.getTchNkName());
                }
            }
        }
    }
}
