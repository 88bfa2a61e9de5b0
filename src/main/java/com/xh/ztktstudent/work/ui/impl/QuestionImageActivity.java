/*
 * Shows a swipeable pager of full-size answer images with a dot indicator for the current page.
 * The images come either from a Question in the launching Intent or from a string array of URLs.
 * initView reads the start page and question number from extras, sets the adapter and wires the
 * header back button; in the question case it also wires a rotate button for the current page.
 * Page changes move the indicator, reset rotation and, for question images, refresh the white
 * board button, which whiteBoardSwitch shows or hides. While the network badge is visible, the
 * server and box badges are not shown.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.BaseWsActivity;
import com.xh.common.util.DoubleClick;
import com.xh.common.widget.EmoDotView;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.adapter.AdapterObjQuestionImage;
import com.xh.ztktstudent.work.adapter.QuestionDetailImageAdapter;
import com.xh.ztktstudent.work.presenter.impl.QuestionImagePresenter;
import com.xh.ztktstudent.work.ui.IQuestionImageView;

import java.util.List;

//答案详情-大图
public class QuestionImageActivity extends BaseWsActivity<IQuestionImageView, QuestionImagePresenter> implements IQuestionImageView, ViewPager.OnPageChangeListener {
    public static final String TAG = "QuestionImageActivity";

    /**
     * Extra holding a String[] of image URLs; when present, the pager shows these images and the
     * rotate button is hidden.
     */
    public static final String KEY_URL_ARRAY = "KEY_URL_ARRAY";
    /**
     * Extra holding the question index; the header title shows it plus one.
     */
    public static final String KEY_QUESTION_INDEX="KEY_QUESTION_INDEX";
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.ed_indicator)
    EmoDotView edIndicator;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;
    @Bind(R.id.bt_rotate_left)
    ImageView btnRotateLeft;
    /**
     * True only when a Question extra was given; onPageSelected refreshes the white board button
     * only then.
     */
    boolean questionTypeImage = false;
    /**
     * Set only in the question branch; the white board listener in whiteBoardSwitch calls
     * openWhiteBoard on it.
     */
    QuestionDetailImageAdapter imageAdapter;
    public QuestionImageActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_question_detailimage;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // position arrives as a decimal string and is parsed wherever it is used; Integer.parseInt
        // throws NumberFormatException if it is missing or not a number, in either branch.
        String position = intent.getStringExtra("position");
        Question question = (Question) intent.getSerializableExtra("question");
        //题号
        int index = intent.getIntExtra(KEY_QUESTION_INDEX,0);
        // An index of 0 becomes the title "1".
        ++index;

        // 题目布局
        if (question != null) {
            questionTypeImage = true;

          List<AdapterObjQuestionImage> imageList = AdapterObjQuestionImage.getListFromStroke(question);
          QuestionDetailImageAdapter imageAdapter = new QuestionDetailImageAdapter(imageList,this);
          XHLog.d(TAG,"图片数量"+(imageList==null?0:imageList.size()));
          this.imageAdapter = imageAdapter;
          edIndicator.setIsNormalStroke(true);
          // The indicator gets the image count and the start page; with three images and position
          // "1", the pager opens on the second image.
          edIndicator.setPos(imageList.size(),Integer.parseInt(position));
          pager.setAdapter(imageAdapter);
          pager.setCurrentItem(Integer.parseInt(position));
          pager.addOnPageChangeListener(this);
          // A single image needs no indicator, so it is hidden.
          if (imageList.size() == 1) {
              edIndicator.setVisibility(View.GONE);
          }

            new HeaderView(this)
                    .setLeftImage(R.drawable.iv_back)
                    .setTitle(String.valueOf(index))
                    .setLeftlayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
          // Rotates whichever page the pager currently shows, using the adapter created in this
          // branch.
          findViewById(R.id.bt_rotate_left).setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (pager!=null) {
                      imageAdapter.rotateImage(pager.getCurrentItem());
                  }
              }
          },1000));
        }

        String[] url = intent.getStringArrayExtra(KEY_URL_ARRAY);

        // If both extras are present, this branch replaces the adapter set above on the pager,
        // while the imageAdapter field keeps the question adapter.
        if (url!=null) {
            findViewById(R.id.bt_rotate_left).setVisibility(View.GONE);
            QuestionDetailImageAdapter imageAdapter = new QuestionDetailImageAdapter(url,this);
            XHLog.d(TAG,"图片数量2"+(url==null?0:url.length));
            edIndicator.setIsNormalStroke(true);
            edIndicator.setPos(url.length,Integer.parseInt(position));
            pager.setAdapter(imageAdapter);
            pager.setCurrentItem(Integer.parseInt(position));
            pager.addOnPageChangeListener(this);
            if (url.length == 1) {
                edIndicator.setVisibility(View.GONE);
            }
            new HeaderView(this)
                    .setLeftImage(R.drawable.iv_back)
                    .setTitle(String.valueOf(index))
                    .setLeftlayoutOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

        }
    }

    @Override
    public QuestionImagePresenter initPresenter() {
        return new QuestionImagePresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read from the pager's adapter, so this works for both the question adapter
        // and the URL adapter.
        edIndicator.setPos(pager.getAdapter().getCount(),position);
        QuestionDetailImageAdapter adapter = (QuestionDetailImageAdapter) pager.getAdapter();
        adapter.resetRotate();
        adapter.setPosition(position);
        if (questionTypeImage) adapter.updateWhiteBoardBtn();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void setWsState(boolean open) {
        // An open connection hides the server badge; a closed one shows it only while the network
        // badge is not visible, so the network badge takes precedence.
        if (open) {
            if (centerBad!=null) centerBad.setVisibility(View.GONE);
        }else {
            if (netBad!=null && netBad.getVisibility()!=View.VISIBLE) {
                if (centerBad != null) {
                    centerBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        // The box badge follows the same precedence: it appears on a closed box connection only
        // while the network badge is not visible.
        if (boxBad!=null) {
            if (open) {
                boxBad.setVisibility(View.GONE);
            }else {
                if (netBad!=null && netBad.getVisibility()!=View.VISIBLE) {
                    boxBad.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void showNetToast() {
        super.showNetToast();
        // Showing the network badge hides the server and box badges, so only the network badge
        // remains.
        netBad.setVisibility(View.VISIBLE);
        if (centerBad!=null) centerBad.setVisibility(View.GONE);
        if (boxBad!=null) boxBad.setVisibility(View.GONE);

    }

    @Override
    public void hideNetToast() {
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }


    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

    @Override
    public void whiteBoardSwitch(boolean enable) {
        // The button is looked up on each call; enabling it sets a fresh listener that opens the
        // white board through the imageAdapter field.
        ImageView btnWhiteBoard = (ImageView) findViewById(R.id.btn_white_board);
        if (enable) {
            btnWhiteBoard.setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageAdapter.openWhiteBoard();
                }
            },500));
            btnWhiteBoard.setVisibility(View.VISIBLE);
        } else {
            btnWhiteBoard.setVisibility(View.GONE);
        }
    }

    /**
     * 白板切换逻辑实现
     * */
    public void onWhiteBoardSiwtch(boolean open) {
        if (open) {
            // INVISIBLE keeps the rotate button's space in the layout while the white board is
            // open, unlike GONE.
            btnRotateLeft.setVisibility(View.INVISIBLE);
        } else {
            btnRotateLeft.setVisibility(View.VISIBLE);
        }
    }

}
