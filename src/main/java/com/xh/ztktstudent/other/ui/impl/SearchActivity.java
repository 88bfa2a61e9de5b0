/*
 * Search screen where a keyword is typed, submitted to SearchPresenter, and the returned classes
 * are listed in a RecyclerView. Typing switches the button label between search and cancel, and a
 * click on the button either runs the search or closes the screen, depending on that label.
 * Results arrive through onSuccess and are stored in mClassList, which the adapter's item
 * callbacks index by position. Tapping a row updates the matching local ClassList record and opens
 * WorkActivity. The apply action asks for confirmation, sends the request through the presenter,
 * and on success repeats the last search with the stored keyword.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.common.base.BaseActivity;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.Emojo2InputFilter;
import com.xh.common.widget.AlertSearchDialog;
import com.xh.common.widget.ClearEditText;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.response.SearchOutput;
import com.xh.ztktstudent.other.presenter.impl.SearchPresenter;
import com.xh.ztktstudent.other.ui.ISearchView;
import com.xh.ztktstudent.work.adapter.SearchAdapter;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：搜索页面
 */
public class SearchActivity extends BaseActivity<ISearchView, SearchPresenter> implements ISearchView {
    /**
     * Always 1 in this code, and passed as the search type for both the first search and the
     * repeat after an apply.
     */
    private int searchOrder = 1;
    public static final String KEY_CLASS_ID = "classid";
    @Bind(R.id.search_content)
    TextView searchContent;
    @Bind(R.id.search_et)
    ClearEditText searchEt;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.recycler_search)
    RecyclerView recyclerSearch;

    /**
     * Last submitted keyword, trimmed; onApplySuccess reuses it, so it must be set by a search
     * before an apply can succeed.
     */
    private String keyWord;
    public static final String SEARCH = "搜索";
    public static final int TYPE_APPLY = 0;
    public static final int TYPE_VERIFY = 1;
    public static final int TYPE_PASS = 2;
    /**
     * Holds the last non-empty result list. Adapter positions index into it, so it must match what
     * was last passed to refresh.
     */
    private List<SearchOutput.ClassListBean> mClassList = new ArrayList<>();
    private SearchAdapter mSearchAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void setWsState(boolean isHas) {
        
    }

    @Override
    protected void setBoxState(boolean isHas) {
        
    }

    @Override
    public void initView() {
        // Starts with the cancel label because the field is empty, so a first click closes the
        // screen.
        tvSearch.setText("取消");
        searchEt.addTextChangedListener(mAddTextChangedListener);
        searchEt.setHintTextColor(getResources().getColor(R.color.gray_bg));

        tvSearch.setOnClickListener(mOnClickListener);
        recyclerSearch.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new SearchAdapter(this);
        recyclerSearch.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnSearchItemClickListener(mOnSearchItemClickListener);

        InputFilter Emjofilter = new Emojo2InputFilter();
        // setFilters replaces any earlier filters: emoji input is filtered and the text is capped
        // at 20 characters.
        searchEt.setFilters(new InputFilter[]{Emjofilter, new InputFilter.LengthFilter(20)});

        presenter.initNickName();
    }

    /**
     * 搜索
     */
    private void searchInit(int searchType, String key) {
        presenter.search(searchType, key);
    }


    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onSuccess(List<SearchOutput.ClassListBean> data) {
        // A null or empty result shows the empty layout and hides the result area, but leaves
        // mClassList and the adapter holding the previous results.
        if (data != null && data.size() > 0) {
            layout.setVisibility(View.GONE);
            // The data is copied into the activity's own list rather than kept as a reference, so
            // later item clicks read this copy.
            mClassList.clear();
            mClassList.addAll(data);
            searchContent.setVisibility(View.VISIBLE);
            mSearchAdapter.refresh(mClassList);
            // The keyboard is closed only when results exist, so the user can keep typing after an
            // empty search.
            XHKeyBoardUtil.closeKeybord(searchEt, SearchActivity.this);
        } else {
            layout.setVisibility(View.VISIBLE);
            searchContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApplySuccess() {
        //重新查询
        searchInit(searchOrder, keyWord);
    }

    /**
     * 搜索item点击接口
     */
    private SearchAdapter.OnSearchItemClickListener mOnSearchItemClickListener = new SearchAdapter.OnSearchItemClickListener() {
        @Override
        public void onItemClick(int position) {
            SearchOutput.ClassListBean classBean = mClassList.get(position);
            String classId = classBean.getCourseId();
            // Looks up the local record by course id; when none exists, unique returns null and
            // the update is skipped.
            ClassList classList = DbUtil.getClassListService().queryBuilder()
                    .where(ClassListDao.Properties.CourseId.eq(classId)).unique();
            // A stored type of 0 is set to 1 and saved before the screen changes, so the record is
            // already updated when WorkActivity starts.
            if (classList != null && classList.getType() == 0) {
                classList.setType(1);
                DbUtil.getClassListService().update(classList);
            }

            Intent intent = new Intent();
            // WorkActivity receives the course id under KEY_CLASS_ID and jumpway set to 1.
            intent.putExtra(KEY_CLASS_ID, classBean.getCourseId());
            intent.putExtra("jumpway", 1);
            XHActivityUtil.startActivity(SearchActivity.this, WorkActivity.class, intent);
        }

        @Override
        public void onIpply(int position) {
            final SearchOutput.ClassListBean classBean = mClassList.get(position);
            // Only an open class with request status 0 gets the join dialog; any other status or a
            // closed class does nothing.
            if (classBean.isOpen()) {
                if (classBean.getReqStatus() == 0) {//未申请
                    new AlertSearchDialog(SearchActivity.this).builder()
                            .setMsg("确定加入" + mClassList.get(position).getClassDesc() + "吗").
                            setNegativeButton("取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                            .setPositiveButton("确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // classBean is captured as final so that the dialog's
                                            // button can send that same row's bean.
                                            presenter.applyClassRoom(classBean);
                                        }
                                    }).show();
                } else if (mClassList.get(position).getReqStatus() != 1
                        && mClassList.get(position).getReqStatus() == 2) {
                }
            }

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is chosen by the button's current label: if it equals SEARCH, a search
            // runs; any other label closes the screen.
            String search = tvSearch.getText().toString().trim();
            if (SEARCH.equals(search)) {//搜索
                keyWord = searchEt.getText().toString().trim();
                // An empty keyword shows a toast and returns before the label is reset, so the
                // button keeps its search label.
                if (TextUtils.isEmpty(keyWord)) {
                    showToast(getResources().getString(R.string.key_no_null));
                    return;
                }
                searchInit(searchOrder, keyWord);
            } else {//取消
                XHKeyBoardUtil.closeKeybord(searchEt, SearchActivity.this);
                finish();
            }
            // After a search is started the label becomes cancel, so a second tap closes the
            // screen unless the text is edited again.
            tvSearch.setText(getResources().getString(R.string.cancel));
        }
    };

    private TextWatcher mAddTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed part: one character gives the search
            // label, and clearing all text gives cancel.
            String key = searchEt.getText().toString();

            if(key.length() > 0){
                tvSearch.setText(getResources().getString(R.string.search_text));
            }else{
                tvSearch.setText(getResources().getString(R.string.cancel));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, including when WorkActivity is opened
        // from a row.
        CommonUtil.hintKeyBoard(this);
    }
}
