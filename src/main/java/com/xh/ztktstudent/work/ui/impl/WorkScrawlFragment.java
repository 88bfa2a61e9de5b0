/*
 * Shows the drawing canvas for one work question in one of two modes, chosen by question type. For
 * type 2, update hides the single container and scroll view and fills the pager with a
 * WorkScrawlFragmentAdapter that holds one HandWritingView per image page. For every other type,
 * update hides the pager and adds one HandWritingView to handWritingCont1. initView takes the
 * question from the activity presenter, builds the views, then restores strokes and menu settings
 * and loads correction overlays; flushWork and restoreWork copy strokes between the canvases and
 * the question's Input/Work. setActivityView must be called before initPresenter and initView,
 * since nearly every method reads the question, presenter and context through activityView.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.xh.common.base.ViewUpdater;
import com.xh.common.db.DbUtil;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.DialogUtils;
import com.xh.common.util.LogToFile;
import com.xh.common.widget.CustomProgressDialog;
import com.xh.common.widget.ScrollViewExt;
import com.xh.common.widget.UnPagingViewPager;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.eventbus.RefreshAfterFragmentLoad;
import com.xh.ztktstudent.work.adapter.AdapterObjQuestionImage;
import com.xh.ztktstudent.work.adapter.WorkScrawlFragmentAdapter;
import com.xh.ztktstudent.work.presenter.impl.WorkScrawlFragmentPresenter;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zalnerex.greendao.QuestionInputDao;
import com.zhitongyunle.xh_handwriting.DrawType;
import com.zhitongyunle.xh_handwriting.HandWritingView;
import com.zhitongyunle.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the IWorkFragment driven by WorkScrawlFragmentPresenter and a ViewUpdater, whose
 * canUpdateView turns false once onDestroy has run.
 */
public class WorkScrawlFragment extends XhBaseFragment<IWorkFragment, WorkScrawlFragmentPresenter> implements IWorkFragment, ViewUpdater {
	public static final String TAG = "workScrawl";
	/**
	 * Read as a boolean argument in initView; when true, a RefreshAfterFragmentLoad event is
	 * posted on the default EventBus after the views are built.
	 */
	public static final String REFRESH = "refresh";// 在题目加载之后 刷新作答记录
	/**
	 * updateCorrection0 removes every child at index 2 or above and inserts a type-2 correction
	 * view at index 2, so this value is both a child count and an insertion index.
	 */
	public static final int CHILDCOUNT_TWO = 2;// 当有两个child时候 第二个是自定义之后的批改
	@Bind(R.id.scrollView)
	ScrollViewExt scrollView;
	@Bind(R.id.imagePager)
	UnPagingViewPager pager;
	@Bind(R.id.handWritingCont1)
	FrameLayout handWritingCont1;
	/**
	 * Source of the question, presenter, context, inflater and fragment height; initView and
	 * onActivityCreated do nothing while it or its presenter is null.
	 */
	IWorkView activityView;
	/**
	 * The single canvas for non-type-2 questions; it stays null for type 2, where the adapter owns
	 * the page canvases.
	 */
	HandWritingView handWritingView;
	WorkScrawlFragmentAdapter adapter;
	CustomProgressDialog customProgressDialog;
	Question question;
	/**
	 * Page canvases taken from the adapter on the first scroll event and on each page selection;
	 * getAnswerStrokeList reads strokes from this list.
	 */
	List<HandWritingView> hand;
	/**
	 * Incremented on every onPageScrolled call from -1, so only the first call sees 0 and fetches
	 * the canvas list.
	 */
	int pageState = -1;
	int selectedPosition;
	/**
	 * Updated on every scroll event; updateCorrection uses it to pick the page container when a
	 * single correction URL applies.
	 */
	int imagePosition;
	/**
	 * Holds the size of the canvas measured last by getAnswerContent or getAnswerStrokeList.
	 */
	int answerW;
	int answerH;
	/**
	 * Scratch map refilled for each canvas; getAnswerStrokeList stores copies of it, so the
	 * entries in strokeInfoList do not share one map.
	 */
	HashMap<String, Object> strokeInfo = new HashMap<>();
	List<HashMap<String, Object>> strokeInfoList = new ArrayList<>();
	List<String> strokes = new ArrayList<>();
	/**
	 * Set in onDestroy and read by canUpdateView.
	 */
	boolean destroied = false;

	public void setActivityView(IWorkView activityView) {
		this.activityView = activityView;
	}

	public WorkScrawlFragment() {
	}

	@Override
	protected int layoutId() {
		return R.layout.frag_work_scrawl;
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void initView() {
		if (activityView != null && activityView.getPresenter() != null) {
			question = (activityView.getPresenter()).getQuestion();
			// update must run first, because it creates handWritingView, which the restore and
			// menu calls below use.
			update(question);
			// Type-2 page canvases are given their menu settings in onPageSelected instead.
			if (question.getQuestType() != 2) {
				restoreWork();
				updateInput(question, handWritingView);
				updateLine(question, handWritingView);
				updateColor(question, handWritingView);
				// A null list makes updateCorrection read this question's correction rows from the
				// database.
				updateCorrection(null);
			}
			Bundle bundle = getArguments();
			if (bundle != null && bundle.getBoolean(REFRESH)) {
				RefreshAfterFragmentLoad refreshAfterFragmentLoad = new RefreshAfterFragmentLoad();
				EventBus.getDefault().post(refreshAfterFragmentLoad);
			}
		}
	}

	@Override
	public WorkScrawlFragmentPresenter initPresenter() {
		// The new presenter is registered with the activity presenter only when activityView is
		// already set.
		WorkScrawlFragmentPresenter presenter = new WorkScrawlFragmentPresenter(this, getContext());
		if (activityView != null)
			activityView.getPresenter().setWorkScrawlFragmentPresenter(presenter);
		return presenter;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activityView != null && activityView.getPresenter() != null) {
			// Repeats the registration from initPresenter, which covers the case where
			// activityView was null when the presenter was created.
			activityView.getPresenter().setWorkScrawlFragmentPresenter(presenter);
		}
	}

	@Override
	public Bitmap getWorkBitmap() {
		Bitmap bitmap = null;
		// Only the single-canvas container is captured; for type 2 it is hidden and the pager
		// pages are not included.
		bitmap = createBitmapFromView(handWritingCont1);
		return bitmap;
	}

	@Override
	public void morePage() {

	}

	@Override
	public boolean initHandView() {
		// Returns true when no adapter exists, that is for non-type-2 questions or before update
		// has run.
		return adapter == null ? true : adapter.isInitHandView();
	}

	@Override
	public void flushWork() {
		//flush view state to the work
		Work work = question.getInput().getWork();
		if (question.getQuestType() == 2) {
			// Compares references, so nothing is copied when the adapter was built for a different
			// Question object.
			if (adapter == null || question != adapter.getQuestion())
				return;
			HandWritingView[] handViewArray = adapter.getHandViewArray();
			if (question.getQuestType() == 2 && adapter.getQuestion().getQuestType() == 2) {
				WorkActivity.Input inputCur = question.getInput();
				XHLog.d(TAG, "0065 input:" + inputCur.getInputType());
				// Walks the Input chain in step with the canvases through getNext, so page i's
				// strokes and size go to the i-th input; once the chain runs out, the remaining
				// canvases are skipped.
				for (int i = 0; i < handViewArray.length; i++) {
					if (inputCur != null) {
						HandWritingView handView = handViewArray[i];
						if (handView != null) {
							inputCur.getWork().setStroke(handView.getStrokes());
							inputCur.setWidth(handView.getWidth());
							inputCur.setHeight(handView.getHeight());
						}
						inputCur = inputCur.getNext();
					}
				}
			}
		}
		// Non-type-2 questions save only the stroke string, not the canvas size.
		if (question.getQuestType() != 2 && handWritingView != null) {

			work.setStroke(handWritingView.getStrokes());
		}
	}

	@Override
	public void restoreWork() {
		//restore work to view state
		Work work = question.getInput().getWork();
		WorkActivity.Input input = question.getInput();
		// Type 2 restores nothing here; only the single canvas is redrawn from the stroke string
		// saved in Work.
		if (question.getQuestType() == 2) {
			if (this.handWritingView != null) {
			}
		} else {
			if (handWritingView != null)
				handWritingView.restoreToImage(work.getStroke());
		}
	}


	Bitmap createBitmapFromView(View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) activityView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		view.buildDrawingCache();
		// The bitmap takes the view's measured size; if the view has not been measured, a width or
		// height of 0 makes Bitmap.createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		view.draw(canvas);

		return bitmap;
	}

	@Override
	public void update(final Question question) {
		final int width = (int) getResources().getDimension(R.dimen.review_work_content_w);
		// The width comes from a dimension resource and the height from the hosting activity view.
		final int height = activityView.getFragementHeight();
		if (question != null) {
			// Per-question UI state; it records the canvas height actually used, which
			// updateCorrection0 later reads to size correction views.
			final WorkActivity.QuestionUiState uiState = activityView.getPresenter().getQuestionUIState(question.getQuestionId());
			if (question.getQuestType() == 2) {
				handWritingCont1.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				List<AdapterObjQuestionImage> objList =
						AdapterObjQuestionImage.getListFromStroke(question);
				adapter = new WorkScrawlFragmentAdapter(objList,
						activityView.getContext(), activityView, question, presenter, this, height);
				LayoutInflater inflater = activityView.getActivityInflater();
				adapter.setInflater(inflater);
				pager.setAdapter(adapter);
				//在题目加载完图片并计算好最大高度之后，resize handwritingView的高度为该最大高度 的逻辑
				final QuestionImageFragment.QuestionImageVoteCallable callable = (activityView.getPresenter()).getCallable();
				if (callable != null) {
					// The callable sets the pager height to the larger of the fragment height and
					// the tallest image; for example, 900 and 1400 give 1400. It stores that value
					// in uiState so correction views match the page height.
					callable.setCallable(new Callable() {
						@Override
						public Object call() throws Exception {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
									pager.getLayoutParams();
							int realH = Math.max(height, callable.getMaxImageH());
							params.height = realH;
							pager.setLayoutParams(params);
							XHLog.d(TAG, "0033 handWritingView lineNumber=" + realH);
							uiState.setWorkScrawlRealHandWritingH(realH);
							return null;
						}
					});
					callable.vote();
				}
					pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position, float positionOffset, int
								positionOffsetPixels) {
							pageState += 1;
							imagePosition = position;
							// Only the first scroll event after the listener is added fetches the
							// canvases; the return leaves just this callback.
							if (pageState == 0) {
								XHLog.d(TAG, "onPageScrolled:==== " + position + "positionOffset====" + positionOffset +
										"positionOffsetPixels====" + positionOffsetPixels);

								if (adapter != null) {
									hand = adapter.getHandView();
								}
								if (hand.size() == 0) {
									return;
								}
							}

						}

						@Override
						public void onPageSelected(int position) {
							XHLog.d(TAG, "onPageSelected1: " + position);

							selectedPosition = position;
							// The adapter is told the new page first, so getCurrentHandView
							// returns that page's canvas, which then receives the current menu
							// settings.
							adapter.setPosition(position);
							HandWritingView handWritingView = adapter.getCurrentHandView();
							if (handWritingView != null) {
								updateInput(question, handWritingView);
								updateLine(question, handWritingView);
								updateColor(question, handWritingView);
							}
							hand = adapter.getHandView();
							if (hand.size() != 0) {
								HandWritingView view1 = hand.get(position);
							}

						}

						@Override
						public void onPageScrollStateChanged(int state) {
							XHLog.d(TAG, "onPageScrollStateChanged2" + state);

						}

					});
			} else {
				pager.setVisibility(View.GONE);
				// A single canvas of the resource width and the fragment height; that height is
				// recorded as the real canvas height.
				handWritingView = new HandWritingView(getContext(), width, height);
				handWritingCont1.addView(handWritingView, new FrameLayout.LayoutParams(width, height));
				uiState.setWorkScrawlRealHandWritingH(height);
			}
		}

	}

	@Override
	public void submitWorkSuccess(Question question) {
		activityView.showToast(getContext().getResources().getString(R.string.submit_succeed));
		// After the toast, the activity is notified that the question's commit state changed.
		activityView.onEvent(IWorkView.E_QUESTION_COMMIT_STATE_CHANGED, null);
	}

	@Override
	public void clearWork() {
		LogToFile.d("clearwork", question == null ? "clearwork" : "" + question.getQuestionId());
		// When an adapter exists, every non-null page canvas is cleared; otherwise only the single
		// canvas is.
		if (adapter != null) {
			HandWritingView[] hws = adapter.getHandViewArray();
			if (hws != null && hws.length != 0)
				for (HandWritingView hw : hws) {
					if (hw != null) {
						hw.clear();
					}
				}
		} else if (handWritingView != null) {
			handWritingView.clear();
		}
	}


	@Override
	public void updateLine(Question question, HandWritingView handWritingView) {
		int lineValue = question.getInput().getMenuInfo().getLineValue();
		// Values 1 to 4 map to curve, line, dash line and arrow; any other value leaves the draw
		// type unchanged.
		switch (lineValue) {
			case 4:
				handWritingView.setDrawType(DrawType.ARROW);
				break;
			case 2:
				handWritingView.setDrawType(DrawType.LINE);
				break;
			case 3:
				handWritingView.setDrawType(DrawType.DASHLINE);
				break;
			case 1:
				handWritingView.setDrawType(DrawType.CURVE);
				break;
		}
	}

	@Override
	public void updateColor(Question question, HandWritingView handWritingView) {
		XHLog.d(TAG, "Fragment not attached to Activity _____ " + isAdded());
		// getResources needs the fragment to be attached; the color value is passed to getColor as
		// a color resource id.
		if (isAdded()) {
			int color = question.getInput().getMenuInfo()
					.getColorValue();
			handWritingView.setPenColor(getResources().getColor(color));
			handWritingView.setGeometryPaintColor(getResources().getColor(
					color));
		}
	}

	@Override
	public void updateInput(Question question, HandWritingView handWritingView) {
		int input = question.getInput().getMenuInfo().getInputValue();
		// Value 1 switches to writing and 2 to the eraser; other values keep the current mode.
		// Color and line style are then reapplied in either case.
		switch (input) {
			case 1:
				handWritingView.setToWriting();
				break;
			case 2:
				handWritingView.setToRubber();
				break;
		}
		updateColor(question, handWritingView);
		updateLine(question, handWritingView);
	}

	@Override
	public void updateCorrection(String correctionUrl,
								 final ViewGroup handWritingCont) {
		//由于扫描作答和手写作答的批改显示位置不一样  需要考虑到 扫描作答是多页的情况
		CacheUtil.download(correctionUrl, new BaseChainCallBack(this) {
			@Override
			public void success(Object data) {
				String stroke = (String) data;
				if (stroke != null) {
					updateCorrection0(stroke, ((FrameLayout) handWritingCont));
				}
			}

			@Override
			public void fail(int code, String msg) {
				showToast(msg);
			}
		});
	}

	/**
	 * Trims the container to at most two children, then draws the correction strokes on a new view
	 * whose height is the larger of the recorded canvas height and the container height.
	 */
	void updateCorrection0(String stroke, FrameLayout handWritingCont) {
		if (handWritingCont != null) {
			int childCountBefore = handWritingCont.getChildCount();
			// Removes from the top index down to index 2; for example, 4 children lose indices 3
			// and 2.
			for (int i = childCountBefore - 1; i > CHILDCOUNT_TWO -1; i--) {
				handWritingCont.removeViewAt(i);
			}
			int childCountAfter = handWritingCont.getChildCount();
			WorkActivity.QuestionUiState uiState = activityView.getPresenter().getQuestionUIState(question.getQuestionId());
			int height = Math.max(uiState.getWorkScrawlRealHandWritingH(),
					handWritingCont.getHeight());
			XHLog.d("params.width, height", "params.width=" + handWritingCont.getWidth());
			HandWritingView correctionView = new HandWritingView(activityView.getContext(),
					handWritingCont.getWidth(), height);
			if (question.getQuestType() == 2) {
				// For type 2, the correction view is inserted only if the container had at least
				// two children before trimming; otherwise it is drawn on but never added.
				if (childCountBefore >= CHILDCOUNT_TWO) {
					handWritingCont.addView(correctionView, CHILDCOUNT_TWO, new
							FrameLayout.LayoutParams(handWritingCont.getWidth(), height));
				}
			} else {
				// With two children the old correction view at index 1 is cleared and replaced;
				// with one child the new view goes to index 1, and with none it is simply added.
				if (childCountAfter == CHILDCOUNT_TWO) {
					HandWritingView correctionView1 = ((HandWritingView) handWritingCont.getChildAt(1));
					correctionView1.clear();
					handWritingCont.removeViewAt(1);
					correctionView = new HandWritingView(activityView.getContext(),
							handWritingCont.getWidth(), height);
					handWritingCont.addView(correctionView, new
							FrameLayout.LayoutParams(handWritingCont.getWidth(), height));
				} else if (childCountAfter == 1) {
					handWritingCont.addView(correctionView, 1, new FrameLayout.LayoutParams(handWritingCont.getWidth(), height));
				} else if (childCountAfter == 0) {
					correctionView = new HandWritingView(activityView.getContext(), handWritingCont.getWidth(),
							height);
					handWritingCont.addView(correctionView, new
							FrameLayout.LayoutParams(handWritingCont.getWidth(), height));
				}
			}
			correctionView.closeHandWrite();
			XHLog.d(TAG, "HandWritingView::    " + correctionView + "      stroke :: " + stroke);
			// The text after the first "@" is converted into the paint size threshold; with no
			// "@", the index exception is caught and the threshold stays unchanged.
			if (!TextUtils.isEmpty(stroke)){
				try {
					correctionView.setPaintSizeThreshold(
							HandWritingCacheUtils.cachedToFloat(stroke.split("@")[1]));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			correctionView.restoreToImage(stroke);
			reFreshSlim(correctionView);
		}
	}
	private void reFreshSlim(final HandWritingView correctionView) {
		// A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
		// that has one; after 1000 ms the threshold is set to 1.5.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				correctionView.setPaintSizeThreshold(1.5f);
			}
		},1000);

	}

	@Override
	public void showToast(final String content) {
		((Activity) activityView).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activityView.showToast(content);
			}
		});
	}

	@Override
	public void showProgress() {
		// Each call creates a new dialog that a touch outside it cannot dismiss; hideProgress
		// closes only the one created last, and it must follow showProgress.
		customProgressDialog = new CustomProgressDialog(getContext(), getActivity
				().getResources().getString(R.string.upload_loading),
				R.style.Dialog_Fullscreen, R.drawable.animation_loading_running);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.show();
	}

	@Override
	public void hideProgress() {
		customProgressDialog.dismiss();
	}

	@Override
	public IWorkView getIWorkView() {
		return activityView;
	}

	@Override
	public String getAnswerContent() {
		// The size is recorded only for non-type-2 questions, but the strokes are always read from
		// the single canvas.
		if (question.getQuestType() != 2 &&
				handWritingView != null) {
			answerH = handWritingView.getmHeight();
			answerW = handWritingView.getmWidth();
			strokeInfo.put("strokeW", answerW);
			strokeInfo.put("strokeH", answerH);
		}
		XHLog.d(TAG, "restoreWork: stro0::::" + handWritingView.getStrokes());
		return handWritingView.getStrokes();
	}

	@Override
	public List<String> getAnswerStrokeList() {
		// Both lists are rebuilt from scratch, so repeated calls do not append. For two pages the
		// result is [s0, s1], with matching sizes at indices 0 and 1, and answerW/answerH end as
		// the last page's size.
		strokes.clear();
		strokeInfoList.clear();
		for (int i = 0; i < hand.size(); i++) {
			String s = hand.get(i).getStrokes();
			XHLog.d(TAG, "getAnswerStrokeList: ++stroke" + s);
			answerH = hand.get(i).getmHeight();
			answerW = hand.get(i).getmWidth();
			strokeInfo.put("strokeW", answerW);
			strokeInfo.put("strokeH", answerH);

			strokes.add(i, s);
			strokeInfoList.add(i, new HashMap<>(strokeInfo));

		}
		return strokes;
	}

	@Override
	public int getAnswerW() {

		return answerW;
	}

	@Override
	public int getAnswerH() {
		return answerH;
	}

	@Override
	public List<HashMap<String, Object>> getStrokesWH() {
		return strokeInfoList;
	}

	@Override
	public void updateCorrection(List<String> strokeUrls) {
		// Does nothing until the activity view, container and question exist; a missing input or
		// work also ends the call.
		if (activityView != null && handWritingCont1 != null && question != null) {
			WorkActivity.Input input = question.getInput();
			if (input == null || input.getWork() == null)
				return;
			String crtUrl = input.getWork().getCorrection();
			if (crtUrl == null)
				crtUrl = "";
			final List<QuestionInput> questionInputList;
			if (strokeUrls != null) {
				// With more than one URL, URL i goes to page container i, or to handWritingCont1
				// when there is no adapter. With one URL or none, the work's own correction URL
				// goes to the page at imagePosition.
				if (strokeUrls.size() > 1) {
					for (int i = 0; i < strokeUrls.size(); i++) {
						updateCorrection(strokeUrls.get(i), adapter == null ?
								handWritingCont1 : adapter.getHandWritingCont().get(i));
					}
				} else
					updateCorrection(crtUrl, adapter == null ? handWritingCont1 :
							adapter.getHandWritingCont().get(imagePosition));
			} else {
				//从数据库中获取关于当前编辑题目的作答
				questionInputList = DbUtil.getQuestionInputDaoFunction().queryBuilder().where
						(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()),
								QuestionInputDao.Properties.Mode.eq(3),
								QuestionInputDao.Properties.Content.notEq("")).list();
				// The query keeps this question's mode-3 rows with non-empty content; several rows
				// map row i's correction to page i, otherwise the work's correction URL is used as
				// above.
				if (questionInputList.size() > 1) {
					for (int i = 0; i < questionInputList.size(); i++) {
						updateCorrection(questionInputList.get(i).getCorrection(), adapter == null ?
								handWritingCont1 : adapter.getHandWritingCont().get(i));
					}
				} else
					updateCorrection(crtUrl, adapter == null ? handWritingCont1 :
							adapter.getHandWritingCont().get(imagePosition));
			}
		}

	}

	@Override
	public void updateLine(Question question) {
		// Type 2 applies the setting to the adapter's current page canvas and skips it while none
		// exists; other types use the single canvas.
		if (question.getQuestType() == 2) {
			HandWritingView handWritingView = adapter.getCurrentHandView();
			if (handWritingView != null)
				updateLine(question, handWritingView);
		} else
			updateLine(question, handWritingView);
	}

	@Override
	public void updateColor(Question question) {
		if (question.getQuestType() == 2) {
			HandWritingView handWritingView = adapter.getCurrentHandView();
			if (handWritingView != null)
				updateColor(question, handWritingView);
		} else
			updateColor(question, handWritingView);
	}

	@Override
	public void updateInput(Question question) {
		if (question.getQuestType() == 2) {
			HandWritingView handWritingView =
					adapter.getCurrentHandView();
			if (handWritingView != null)
				updateInput(question, handWritingView);
		} else {
			updateInput(question, handWritingView);
		}
	}

	@Override
	public void updateDrawType(Question question) {
		if (question.getQuestType() == 2) {
			HandWritingView handWritingView = adapter.getCurrentHandView();
			if (handWritingView != null)
				updateDrawType(question, handWritingView);
		} else
			updateDrawType(question, handWritingView);
	}

	@Override
	public void updateDrawType(Question question, HandWritingView handWritingView) {
		// A null draw type leaves the canvas unchanged; otherwise the geometry color is also
		// refreshed from the menu color.
		if (isAdded()) {
			DrawType drawType = question.getInput().getMenuInfo().getDrawType();
			if (drawType != null) {
				handWritingView.setDrawType(drawType);
				handWritingView
						.setGeometryPaintColor(getResources().getColor
								(question.getInput().getMenuInfo().getColorValue()));
			}
		}
	}

	@Override
	public int getWorkNumber() {
		// Needs the adapter, so it applies only after update has built a type-2 question.
		return adapter.getCount();
	}

	@Override
	public void submitNull(Question question) {
		activityView.showToast(getContext().getResources().getString(R.string.submit_fail_dueto_null));
	}

	@Override
	public void onDestroy() {
		// Marked destroyed before the dialog is closed and the superclass teardown runs, so
		// canUpdateView already reports false during that teardown.
		destroied = true;
		//关闭可能仍在显示的进度框
		DialogUtils.tryCloseDialog(customProgressDialog);
		super.onDestroy();
	}

	@Override
	public boolean canUpdateView() {
		return !destroied;
	}
}
