/*
 * Shows the topic numbers of an objective-question set as tappable badges. Binding colors each
 * badge from the presenter's current position and the topic's commit count. Tapping another badge
 * saves the current answer through the presenter, clears the fragment's answer, moves the
 * position, redraws every badge, restores the answer for the new position and refreshes the
 * statistics. setFragment, setPresenter and setInflater are used without checks when rows are
 * created, bound and tapped, so all three must be called first.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.work.presenter.impl.WorkObjectiveFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkObjectiveFragment;

import java.util.List;

public class WorkObjectiveTopicAdapter extends RecyclerView.Adapter<WorkObjectiveTopicAdapter.ViewHolder> {

    IWorkObjectiveFragment fragment;
    WorkObjectiveFragmentPresenter presenter;
    LayoutInflater inflater;
    List<Topic> topicList;
    
    public void setFragment(IWorkObjectiveFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(WorkObjectiveFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 数据集合，用于加载RecyclerView
     * @param topicList
     */
    public WorkObjectiveTopicAdapter(List<Topic> topicList) {
        this.topicList = topicList;
    }

    /**
     * 初始化LayoutInflater
     * @param inflater
     */
    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's XML layout params are not applied.
        View v = inflater.inflate(R.layout.frag_work_obj_topic_item, null, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /*
        获取对应位置的Topic信息并显示题号
    */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Topic topic = topicList.get(position);
        // Stored so the click handler knows which topic this badge stands for when it is tapped.
        holder.position = position;
        holder.topic = topic;
        Resources res = fragment.getIWorkView().getContext().getResources();
        // The current topic is yellow whatever its commit count. Otherwise a topic with
        // commitTimes > 0 is black, and one never committed is gray.
        if (presenter.getPosition() == position) {
            holder.textNumber.setTextColor(res.getColor(android.R.color.white));
            holder.textNumber.setBackgroundDrawable(res.getDrawable(R.drawable.plate_yellow));
        } else {
            // 已经提交的题目
            if (topic.getCommitTimes() > 0) {
                holder.textNumber.setTextColor(res.getColor(android.R.color.white));
                holder.textNumber.setBackgroundDrawable(res.getDrawable(R.drawable.plate_black));
            // 正常显示
            } else {
                holder.textNumber.setTextColor(res.getColor(R.color.topic_obj_text_color));
                holder.textNumber.setBackgroundDrawable(res.getDrawable(R.drawable.plate_gray));
            }
        }
        holder.textNumber.setText(String.valueOf(topic.getNumber()));
    }

    /**
     *  获取列表总条数
     * @return
     */
    @Override
    public int getItemCount() {
        return topicList.size();
    }

    /**
     * ViewHolder类，用于绑定和显示题号
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "VH";
       
        TextView textNumber;

        /**
         * 记录ViewHolder对应的Topic对象
         */
        Topic topic;

        /**
         * 当前对应的索引
         */
        int position;

        /**
         * 通过itemView初始化该ViewHolder
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            textNumber = (TextView) itemView.findViewById(R.id.text_number);
            /**
             * Item的点击事件
             */
            textNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current badge does nothing. saveAnswer runs while the presenter
                    // still holds the old position, and restoreAnswer runs only after setPosition
                    // has moved to the new one.
                    if (ViewHolder.this.position != presenter.getPosition()) {
                        presenter.saveAnswer();
                        fragment.clearAnswer();
                        presenter.setPosition(ViewHolder.this.position);
                        // A full redraw, since both the old and the new badge change color.
                        notifyDataSetChanged();
                        presenter.restoreAnswer();
                        fragment.notifyStasticcs();
                    }
                }
            });
        }
    }
}
