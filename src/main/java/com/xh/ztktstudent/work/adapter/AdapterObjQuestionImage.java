/*
 * Wraps one image entry of a question's detail together with the handwriting view, list holder and
 * rotation state used when that image is shown. getListFromStroke turns a question's JSON detail
 * into a list of these wrappers, one per image in source order. Each wrapper keeps its image bean
 * by reference, and restore replays the saved stroke string onto whichever handwriting view it is
 * given.
 */
package com.xh.ztktstudent.work.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.xh.ztktstudent.bean.daobean.Question;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public class AdapterObjQuestionImage {
    private static final String TAG = "AdapterObj";
    /**
     * Saved handwriting; restore hands it to restoreToImage as is, including null if it was never
     * assigned.
     */
    String stroke;
    HandWritingView view;
    ImageView imageView;
    Bitmap bitmap;
    int width;
    int height;
    /** Adapter中对应的ViewHolder*/
    QuestionImageAdapter.QuestionImageItemHolder holder;
    /** 描述当前View是否处于旋转之前需要reset的状态*/
    boolean resetBeforeRotate = false;
    /** 旋转角度*/
    int rotateDgree = 0;
    /** 对应的bean，直接关联*/
    Question.ImageJson.Image image ;


    /**
     * Package-private, so wrappers come from getListFromStroke or other code in this package.
     */
    AdapterObjQuestionImage(Question.ImageJson.Image image) {
        this.image = image;
    }

    public void setView(HandWritingView view) {

        this.view = view;

    }


    public HandWritingView getView() {
        return view;
    }

    /**
     * 用保存的笔迹恢复画板内容
     */
    void restore(HandWritingView view) {
        // Uses the view passed in rather than the stored view field, so the caller decides which
        // board receives the strokes.
        view.restoreToImage(stroke);
    }

    /**
     * 从题目详情的JSON中解析出图片列表，每张图片对应一个对象
     */
    public static List<AdapterObjQuestionImage> getListFromStroke(Question question) {
        Gson gson = new Gson();
        Question.ImageJson fromJson = null;
        try {
            // Any parse failure is caught and printed, leaving fromJson null so the method returns
            // an empty list instead of throwing.
            fromJson = gson.fromJson(question.getQuestDetail(), Question.ImageJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<AdapterObjQuestionImage> objs;
        if (fromJson == null) {
            objs = new ArrayList<>();
        } else {
            List<Question.ImageJson.Image> data = fromJson.getData();
            objs = new ArrayList<>();
            // Keeps the order of data: the image at index 2 becomes the wrapper at index 2, so
            // positions line up with the parsed image list.
            for (Question.ImageJson.Image image : data) {
                AdapterObjQuestionImage e = new AdapterObjQuestionImage(image);
                objs.add(e);
            }
        }
        return objs;
    }

    public QuestionImageAdapter.QuestionImageItemHolder getHolder() {
        return holder;
    }

    public void setHolder(QuestionImageAdapter.QuestionImageItemHolder holder) {
        this.holder = holder;
    }

    /**
     * 判断是否需要reset当前的HandWriting画板，主要是在需要旋转的图片上需要处理。
     */
    public boolean isResetBeforeRotate() {
        return resetBeforeRotate;
    }

    public void setResetBeforeRotate(boolean resetBeforeRotate) {
        this.resetBeforeRotate = resetBeforeRotate;
    }

    public int getRotateDgree() {
        return rotateDgree;
    }

    /**
     * Stored as given with no normalisation, so 450 stays 450 rather than becoming 90.
     */
    public void setRotateDgree(int rotateDgree) {
        this.rotateDgree = rotateDgree;
    }
}
