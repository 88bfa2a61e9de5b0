/*
 * Shows the current question's images as swipeable pages with a dot indicator under them. initView
 * takes the question from the hosting activity's presenter and passes it to this fragment's
 * presenter. update then builds a page adapter from the question's images, wiring in the
 * activity's callable and an updater that asks the activity whether views may still change. Page
 * changes keep the indicator and the adapter position in step, and onDestroy empties Glide's
 * memory cache.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.xh.common.base.ViewUpdater;
import com.xh.common.widget.EmoDotView;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.adapter.AdapterObjQuestionImage;
import com.xh.ztktstudent.work.adapter.QuestionImageAdapter;
import com.xh.ztktstudent.work.presenter.impl.BaseVoteCallable;
import com.xh.ztktstudent.work.presenter.impl.QuestionImageFragmentPresenter;
import com.xh.ztktstudent.work.ui.IQuestionFragment;
import com.xh.ztktstudent.work.ui.IWorkView;

import java.util.List;
import java.util.concurrent.Callable;

public class QuestionImageFragment extends
    XhBaseFragment<IQuestionFragment,QuestionImageFragmentPresenter> implements
    IQuestionFragment, ViewPager.OnPageChangeListener {

  private static final String TAG = "Image";

  @Bind(R.id.pager) ViewPager pager;
  @Bind(R.id.ed_indicator) EmoDotView edIndicator;
  IWorkView activityView;

  LayoutInflater inflater;

  Question question;

  public void setActivityView(IWorkView activityView) {
    this.activityView = activityView;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Kept before delegating so that update can hand the same inflater to the page adapter.
    this.inflater = inflater;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void setInflater(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  public void setQuestion(Question question) {
    this.question = question;
  }

  @Override protected int layoutId() {
    return R.layout.frag_question_image;
  }

  @Override protected void getBundleData() {

  }

  @Override protected void initView() {
    // The host activity must implement IWorkView or this cast throws, and the assignment replaces
    // any view set through setActivityView.
    activityView = (IWorkView) getActivity();
    question = activityView.getPresenter().getQuestion();
    presenter.update(question);
  }


  @Override public QuestionImageFragmentPresenter initPresenter() {
    QuestionImageFragmentPresenter presenter = new QuestionImageFragmentPresenter(this);
    return presenter;
  }

  @Override public void update(Question question) {

    List<AdapterObjQuestionImage> objList = AdapterObjQuestionImage.getListFromStroke(question);
    // Position of this question in the activity's list, or -1 if the list does not hold it.
    int index = activityView.getPresenter().getQuestionList().indexOf(question);
    QuestionImageAdapter adapter = new QuestionImageAdapter(objList, activityView.getContext(),question,index);
    adapter.setUpdater(new ViewUpdater() {
      @Override public boolean canUpdateView() {
        // The activity is cast to ViewUpdater here, so it must implement that interface as well.
        boolean canupdate = ((ViewUpdater) activityView).canUpdateView();
        return canupdate;
      }
    });
    adapter.setCallable(activityView.getPresenter().getCallable());

    edIndicator.setIsNormalStroke(true);
    // The indicator starts on the first dot; for three images it shows three dots with dot 0
    // marked.
    edIndicator.setPos(objList.size(), 0);
    adapter.setInflater(inflater);
    adapter.setOnViewPagerItemClickListener(new QuestionImageAdapter.OnViewPagerItemClickListener() {
      @Override public void onItemClick(int position) {

      }
    });
    pager.setAdapter(adapter);
    pager.addOnPageChangeListener(this);

    // A single image needs no dots, so the indicator is removed from the layout; with zero images
    // it stays visible.
    if(objList.size()==1){
      edIndicator.setVisibility(View.GONE);
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
  }

  @Override public void onPageSelected(int position) {
    // Uses the adapter's count rather than objList, so the dot total matches what the pager
    // actually holds.
    edIndicator.setPos(pager.getAdapter().getCount(), position);
    QuestionImageAdapter adapter = (QuestionImageAdapter) pager.getAdapter();
    adapter.setPosition(position);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onDestroy() {
    Glide.get(getContext()).clearMemory();
    super.onDestroy();
  }

  public static class QuestionImageVoteCallable extends BaseVoteCallable{

    int maxImageH;

    UnPagingViewPager pager;

    Callable callable;

    public QuestionImageVoteCallable(int type) {
      super(type);
    }
    public void setMaxImageH(int maxImageH) {
      this.maxImageH = maxImageH;
    }

    public int getMaxImageH() {
      return maxImageH;
    }

    public void setCallable(Callable callable) {
      this.callable = callable;
    }

    /**
     * Runs the wrapped callable and discards its result; setCallable must be called first or this
     * throws a NullPointerException.
     */
    @Override
    public Object call() throws Exception {
      callable.call();
      return null;
    }
  }
}
