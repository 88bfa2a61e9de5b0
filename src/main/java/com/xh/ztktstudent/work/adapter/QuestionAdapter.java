/*
 * Fills a strip of numbered question cells and turns a tap on a cell into a change of the current
 * question. Binding reads each Question's sight status, its Work's commit count and the
 * presenter's current position to pick the cell style, and the current cell gets a white
 * background. A tap is ignored while the work view reports a submit in progress or when that
 * question is already current. Taps closer than MIN_TIME_MILLIN_FRAME to the last selection are
 * deferred, and only the latest deferred tap takes effect. setPresenter and setActivityView must
 * be called before binding and tapping.
 */
package com.xh.ztktstudent.work.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.work.presenter.impl.QuestionListFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkView;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private final static String TAG="QuestionAdapter";
    List<Question>questionList=new ArrayList<>();
    QuestionListFragmentPresenter presenter;
    public void setPresenter(QuestionListFragmentPresenter presenter){
        this.presenter = presenter;
    }
    /**
     * Replaces the list reference without notifying the adapter.
     */
    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are ignored.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_question,null,false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View root = holder.itemView;
        TextView text=(TextView)root.findViewById(R.id.questOrder);
        // Cells are numbered from 1.
        text.setText(String.valueOf(position+1));
        // Stored for the click handler, which reads the position from the most recent bind.
        holder.position = position;
        Question question = questionList.get(position);
        // Visible questions take the objective text style and toolbar background. Questions with
        // at least one commit also get the grey text colour. The question's Work must be non-null
        // here.
        if(question.getSightStatus()) {
            text.setTextAppearance(root.getContext(),R.style.RequestBarTextObjective);
            text.setBackgroundColor(root.getResources().getColor(R.color.work_toolBar_bg));
            Work work = question.getWork();
            if(work.getCommitCount()>0) {
                text.setTextColor(root.getResources().getColor(R.color.work_requestBarHidden_textColor));
            }
            // Only visible questions are checked against the current position, so a hidden current
            // question is not highlighted.
            if(presenter.getPosition()==position){
                highLight(root,position);
            }
        } else {
            // Hidden questions get grey text on the hidden background whatever their commit count.
            text.setTextColor(root.getResources().getColor(R.color.work_requestBarHidden_textColor));
            text.setBackgroundColor(root.getResources().getColor(R.color.work_requestBarHidden_bg));
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are question ids, and RecyclerView uses them only when stable ids are enabled.
        return questionList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Sets a white background on the order label inside the given cell view.
     */
    public void highLight(View view,int position){
        TextView text=(TextView)view.findViewById(R.id.questOrder);
        text.setBackgroundColor(view.getResources().getColor(android.R.color.white));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!activityView.isSubmitClicking()) {
                        // Reads the question at the stored position.
                        Question question = questionList.get(position);
                        // 防止频繁点击
                        if(presenter.getPosition()!=position) {
                            long now = System.currentTimeMillis();
                            final long delta = now - lastClickTime;
                            if (delta < MIN_TIME_MILLIN_FRAME) {
                                lastTryTime = now;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs only if no later tap has been deferred since this
                                        // one. lastClickTime records the tap time, not the moment
                                        // the runnable ran.
                                        if (now >= lastTryTime) {
                                            presenter.setQuestionCurrent(position);
                                            activityView.onEvent(IWorkView.E_QUESTION_CHOOSE, position);
                                            lastClickTime = now;
                                        }
                                    }
                                }, MIN_TIME_MILLIN_FRAME - delta);
                            } else {
                                presenter.setQuestionCurrent(position);
                                activityView.onEvent(IWorkView.E_QUESTION_CHOOSE, position);
                                lastClickTime = now;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Queried for submit state and told about each question choice. It must be set before any tap.
     */
    IWorkView activityView;
    public void setActivityView(IWorkView workView){
        this.activityView = workView;
    }


    /**
     * Time of the last applied selection. Starting at 0 lets the first tap apply at once.
     */
    long lastClickTime=0;
    /**
     * Time of the latest deferred tap. Used to drop earlier deferred taps.
     */
    long lastTryTime = 0;
    /**
     * Minimum gap in milliseconds between two applied question selections.
     */
    public final static long MIN_TIME_MILLIN_FRAME=800;



}
