/*
 * Shows the questions as a horizontal strip and ties this fragment's presenter to the activity's
 * presenter. The link is made by whichever of initPresenter or setActivityView runs second, since
 * each one registers only when the other half is already present. Question list updates replace
 * the adapter, while check and state updates just redraw the existing rows.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.adapter.QuestionAdapter;
import com.xh.ztktstudent.work.presenter.impl.QuestionListFragmentPresenter;
import com.xh.ztktstudent.work.ui.IQuestionListFragment;
import com.xh.ztktstudent.work.ui.IWorkView;

import java.util.List;

public class QuestionListFragment extends
    XhBaseFragment<IQuestionListFragment, QuestionListFragmentPresenter> implements
    IQuestionListFragment {

  public static final String TAG = "QuestionList";

  IWorkView activityView;
  @Bind(R.id.questList) RecyclerView questList;

  @Override protected int layoutId() {
    return R.layout.fragment_work_question_list;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override protected void getBundleData() {

  }

  @Override protected void initView() {
    // Horizontal and not reversed, so the first question sits at the left edge.
    questList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
  }

  @Override public QuestionListFragmentPresenter initPresenter() {
    QuestionListFragmentPresenter presenter = new QuestionListFragmentPresenter();
    presenter.setFragment(this);
    if(activityView!=null){
      activityView.getPresenter().setQuestionListFragmentPresenter(presenter);
    }
    return presenter;
  }

  @Override public void updateQuestionList(List<Question> questionList) {
    QuestionAdapter adapter = new QuestionAdapter();
    adapter.setQuestionList(questionList);
    adapter.setActivityView(activityView);
    adapter.setPresenter(presenter);
    // A fresh adapter is built on every call, so no adapter state survives from the previous list.
    questList.setAdapter(adapter);
  }

  @Override public void updateQuestionChecked(int position) {

    // The position argument is not used: every row is redrawn, and nothing happens before the view
    // or its adapter exist.
    if (questList != null) {
      QuestionAdapter adapter = (QuestionAdapter) questList.getAdapter();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void updateQuestionState() {
    // Unlike updateQuestionChecked this has no null checks, so it must only be called after
    // updateQuestionList has set an adapter.
    questList.getAdapter().notifyDataSetChanged();
  }

  public void setActivityView(IWorkView activityView) {
    this.activityView = activityView;
    // Once a presenter exists, activityView must be non-null here or the registration call throws.
    if(presenter!=null){
      activityView.getPresenter().setQuestionListFragmentPresenter(presenter);
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    XHLog.d(TAG,"769 onactivityCreate");
  }
}
