/*
 * Contract for the handwriting answer fragment. Colour, input, line and draw-type updates come in
 * pairs: one overload takes only the Question and acts on the fragment's own surface, the other
 * also names a HandWritingView to act on. Getters expose the current answer as a bitmap, stroke
 * strings, per-stroke size maps, width, height and text. submitWorkSuccess and submitNull report
 * submit outcomes with the question concerned. getIWorkView leads back to the hosting work view.
 */
package com.xh.ztktstudent.work.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.xh.ztktstudent.bean.daobean.Question;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import java.util.HashMap;
import java.util.List;

public interface IWorkFragment {

    void updateCorrection(String correctInfo, ViewGroup mViewContainer);

    void updateCorrection(List<String> corrections);

    void updateColor(Question questionCurrent);

    void updateColor(Question questionCurrent, HandWritingView questionImageFragment);

    void updateInput(Question questionCurrent);

    void updateInput(Question questionCurrent, HandWritingView questionImageFragment);

    void update(Question questionCurrent);

    void updateLine(Question questionCurrent);

    void updateLine(Question questionCurrent, HandWritingView questionImageFragment);

    /**
     * Returns a boolean, so callers can learn whether the handwriting view was set up before they
     * draw on it.
     */
    boolean initHandView();

    void clearWork();

    void restoreWork();

    void showProgress();

    void hideProgress();

    Bitmap getWorkBitmap();


    void flushWork();

    int getWorkNumber();

    List<String> getAnswerStrokeList();

    List<HashMap<String,Object>> getStrokesWH();

    int getAnswerW();

    int getAnswerH();

    String getAnswerContent();

    void submitWorkSuccess(Question question);

    void submitNull(Question question);

    void showToast(String st);

    void updateDrawType(Question question);

    void updateDrawType(Question question, HandWritingView handWritingView);

    void morePage();

    IWorkView getIWorkView();
}
