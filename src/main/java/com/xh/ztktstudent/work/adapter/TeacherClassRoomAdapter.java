/*
 * Lists class entries in a swipe-menu RecyclerView. reFresh replaces the adapter's own list and
 * redraws it, onCreateContentView inflates each row, and onBindViewHolder passes each ClassList to
 * TeacherHolder.setT. setT fills in the class description, an under-review label and a formatted
 * creation time. A row tap sends the holder's current adapter position to the listener set through
 * setOnClassRoomItemClickListener, which is called without a null check, so it has to be set
 * before rows can be tapped.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.CommonUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TeacherClassRoomAdapter extends SwipeMenuAdapter<TeacherClassRoomAdapter.TeacherHolder> {

    public static final int TYPE_APPLY = 0;
    public static final int TYPE_VERIFY = 1;
    public static final int TYPE_PASS = 2;

    private OnClassRoomClickListener mOnClassRoomItemClickListener;
    private Context context;

    /**
     * The adapter owns this list. reFresh copies the given entries into it, so later changes to
     * the caller's list only show after the next reFresh.
     */
    private List<ClassList> list = new ArrayList<>();

    /**
     * create adapter
     *
     */
    public TeacherClassRoomAdapter(Context context) {
        this.context = context;
    }

    public void setOnClassRoomItemClickListener(OnClassRoomClickListener onSearchItemClickListener) {
        this.mOnClassRoomItemClickListener = onSearchItemClickListener;
    }

    /**
     * The list is cleared first, so a null or empty argument leaves an empty list and still
     * notifies, and the old rows disappear.
     */
    public void reFresh(List<ClassList> been) {
        list.clear();
        if (been == null || been.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        list.addAll(been);
        notifyDataSetChanged();// ui刷新
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the row gets the parent's layout params but is not
        // added to the parent here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacherclassroom, parent, false);
    }

    @Override
    public TeacherHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new TeacherHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        holder.setT(context,list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // 相当于自定义的ViewHolder
    class TeacherHolder extends RecyclerView.ViewHolder  implements ViewHolderDao<ClassList>{
        TextView tearcherTchName, tearcherType, tearcherClassRoom, tearcherCreateTime;
        LinearLayout mlayoutType,llAll;

        public TeacherHolder(View itemView) {
            super(itemView);
            tearcherClassRoom = (TextView) itemView.findViewById(R.id.search_class_room);
            llAll = (LinearLayout) itemView.findViewById(R.id.llSum);
            tearcherCreateTime = (TextView) itemView.findViewById(R.id.search_create_time);
            tearcherType = (TextView) itemView.findViewById(R.id.search_type);
            mlayoutType = (LinearLayout) itemView.findViewById(R.id.layout_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows the row's current place
                    // after reFresh. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    mOnClassRoomItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
        @Override
        public void setT(Context context, ClassList o, int position) {
            tearcherClassRoom.setText(o.getClassDesc());
            // Status 1 shows a gray "审核中" label. Any other status hides it, so a recycled row does
            // not keep the label.
            if (o.getReqStatus() == 1) {
                tearcherType.setVisibility(View.VISIBLE);
                tearcherType.setText("审核中");
                tearcherType.setTextColor(Color.GRAY);
            }else {
                tearcherType.setVisibility(View.GONE);
            }
            long mCreateTime = o.getCreateTime();
            long time = mCreateTime;
            Date date = new Date(time);
            Calendar calendar = Calendar.getInstance();
            // The date parts are read in GMT+8 whatever the device's zone is. For example, a
            // createTime of 0 ms reads as 1970年1月1日 with hour 8.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8")); //中国时区为东八区
            calendar.setTime(date);
            // Calendar.MONTH counts from 0, hence the +1. The hour is printed as a plain number,
            // while the minute goes through CommonUtil.getMinute.
            String createTime = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH) +1 )+"月"+ calendar.get(Calendar.DATE)
                    +"日 " + "周"+ CommonUtil.getWeekOfDate(date) +" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+ CommonUtil.getMinute(calendar.get(Calendar.MINUTE));
            tearcherCreateTime.setText(createTime);
        }

    }


    public interface OnClassRoomClickListener {
        void onItemClick(int position);
    }

}
