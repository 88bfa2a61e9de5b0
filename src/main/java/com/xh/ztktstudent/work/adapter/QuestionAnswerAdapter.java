/*
 * Binds each answer to a question into a list row that shows the share of students who gave it,
 * the answer text and a grid of those students' names. onBindViewHolder passes the answer to its
 * holder's initContentLayout, which sets both text views at once. It then resolves the student ids
 * to StuList rows off the main thread and builds the name grid back on the main thread. Each
 * holder keeps its own pending lookup, so a recycled row cancels the lookup started for its
 * previous answer. setLayInflater has to be called before the first row is created.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.StuList;
import com.xh.common.widget.MyGridView;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.response.QuestionAnswer;
import com.zalnerex.greendao.StuListDao;
import com.zaze.aarrepo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描    述：学生答案列表适配器
 */

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.AnswerInfoHolder> {
    private static final String TAG = "Adapter";
    /**
     * Holds the list passed to the constructor itself, not a copy, so clear() also empties the
     * caller's list.
     */
    List<QuestionAnswer> answerList;
    LayoutInflater inflater;
    private Context mContext;

    /**
     * The empty ArrayList made first is replaced at once, so answerList ends up as
     * commitStdInfoList. That list must not be null, since getItemCount and clear use it without a
     * check.
     */
    public QuestionAnswerAdapter(Context context, List<QuestionAnswer> commitStdInfoList) {
        answerList = new ArrayList<>();
        mContext = context;
        if (answerList != null) {
            answerList.clear();
        }
        answerList = commitStdInfoList;

    }

    public void clear() {
        answerList.clear();
        notifyDataSetChanged();
    }

    @Override
    public AnswerInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflater is null until setLayInflater has been called.
        View v = inflater.inflate(R.layout.item_answer, null, false);
        AnswerInfoHolder vh = new AnswerInfoHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AnswerInfoHolder holder, int position) {
        QuestionAnswer answerList1 = answerList.get(position);
        holder.initContentLayout(answerList1, position);
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    public void setLayInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }


    class AnswerInfoHolder extends RecyclerView.ViewHolder {
        /**
         * 作答人占比
         */
        TextView itemAnswerScaleTv;

        /**
         * 答案
         */
        TextView itemAnswerContentTv;

        /**
         * 作答人名单
         */
        MyGridView itemAnswerUsernameGrid;
        private AnswerUserAdapter adapter;
        /**
         * Pending database lookup for the answer last bound to this holder; null before the first
         * lookup.
         */
        private Subscription lookup;

        AnswerInfoHolder(View itemView) {
            super(itemView);
            itemAnswerScaleTv = itemView.findViewById(R.id.item_answer_scale_tv);
            itemAnswerContentTv = itemView.findViewById(R.id.item_answer_content_tv);
            itemAnswerUsernameGrid = itemView.findViewById(R.id.item_answer_username_grid);
        }

        /**
         * The grid adapter is built from each list delivered, so names fetched later and a holder
         * bound to another answer show the current names.
         */
        void showUserList(List<StuList> list) {
            adapter = new AnswerUserAdapter(mContext, list);
            itemAnswerUsernameGrid.setAdapter(adapter);
        }

        /**
         * Called on every bind; position is not used. getCommitScale is taken as a fraction and
         * multiplied by 100 before formatting, so 0.375 becomes 37.5 before the zero-decimal
         * pattern and the percent sign are applied.
         */
        public void initContentLayout(QuestionAnswer answerList, int position) {
            //当前position的作答比例
            itemAnswerScaleTv.setText(StringUtil.format("%1.0f%s", answerList.getCommitScale() * 100, "%"));
            //当前position的作答内容
            itemAnswerContentTv.setText(StringUtil.parseString(answerList.getAnswer()));
            //当前position的作答人名单
            List<Integer> idList = answerList.getStdList();
            // A lookup from an earlier binding is cancelled. With no student ids the grid is
            // emptied and no lookup is started.
            if (lookup != null) {
                lookup.unsubscribe();
            }
            if (idList == null || idList.isEmpty()) {
                showUserList(new ArrayList<StuList>());
                return;
            }


            // The ids are read on an io thread, with one query per id against the StuList table by
            // Id. Each id adds every row it matches, zero or more, in id order. The result is
            // delivered on the main thread, where showUserList may touch the grid.
            lookup = Single.just(idList)
                    .map(new Func1<List<Integer>, List<StuList>>() {
                        @Override
                        public List<StuList> call(List<Integer> integers) {
                            List<StuList> list = new ArrayList<>();
                            for (int studId : integers) {
                                List<StuList> stuLists = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(studId)).list();
                                list.addAll(stuLists);
                            }
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<List<StuList>>() {
                        @Override
                        public void onSuccess(List<StuList> value) {
                            showUserList(value);
                        }

                        // Errors from the queries are not reported and leave the grid unchanged.
                        @Override
                        public void onError(Throwable error) {
                        }
                    });

        }
    }

}
