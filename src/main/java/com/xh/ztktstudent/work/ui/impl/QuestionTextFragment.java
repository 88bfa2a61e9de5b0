/*
 * Shows a question's text, either inline from its JSON detail or downloaded from a url that the
 * detail names. onCreateView keeps the inflated root so that onActivityCreated, which runs after
 * it, can find the text view. The fragment also acts as a ViewUpdater whose answer turns false
 * once onDestroy runs, and it is handed to the download callback.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xh.common.base.ViewUpdater;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.ui.IWorkView;

public class QuestionTextFragment extends Fragment implements ViewUpdater {

  public static final String TAG = "QuestionText";

  IWorkView activityView;
  Question question;

  View fragmentViewRoot;

  boolean destroied = false;

  public void setActivityView(IWorkView activityView) {
    this.activityView = activityView;
  }

  public void setQuestion(Question question) {
    this.question = question;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
   View view = inflater.inflate(R.layout.frag_question_text, container, false) ;
    fragmentViewRoot = view;
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Overwrites any view or question set through the setters; the activity must implement
    // IWorkView.
    activityView = (IWorkView) getActivity();
    question = activityView.getPresenter().getQuestion();
    if(question!=null){
      Gson gs = new Gson();
      // Gson fills TextJson by the field names text and textUrl; a null detail yields null and
      // nothing is shown.
      TextJson json = gs.fromJson(question.getQuestDetail(), TextJson.class);
      if(json!=null){
        String textUrl = json.getTextUrl();
        // An empty or null textUrl falls back to the inline text, even if that text is itself
        // null.
        if(!TextUtils.isEmpty(textUrl)){
          //有文本内容URL去下载，没有的话直接显示
          CacheUtil.download(textUrl,new BaseChainCallBack(this){
            @Override public void success(Object data) {
              XHLog.d(TAG,"0038 update text");
              // A non-String result would make this cast throw.
              String text = (String) data;
              ((TextView)(fragmentViewRoot.findViewById(R.id.text_questionContent))).setText(text);
            }

            @Override public void fail(int code, String msg) {
              activityView.showToast(msg);
            }
          });
        }else {
          String questionContent = json.getText();
          ((TextView)(fragmentViewRoot.findViewById(R.id.text_questionContent))).setText(questionContent);
        }

      }
    }
  }

    @Override public void onDestroy() {
      // From here on canUpdateView returns false.
      destroied = true;
        super.onDestroy();
    }

    @Override public boolean canUpdateView() {
      return !destroied;
    }

    /**
     * Shape of the question detail JSON for text questions.
     */
    public static class TextJson{
    String text;
    String textUrl;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getTextUrl() {
      return textUrl;
    }

    public void setTextUrl(String textUrl) {
      this.textUrl = textUrl;
    }
  }
}
