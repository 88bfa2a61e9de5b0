/*
 * Shows a class credit ranking in a vertical RecyclerView with pull-to-refresh. On start it asks
 * the presenter for the ranking, then at once renders any ranking cached as JSON under "rankBean".
 * The presenter callback getInteGralRankList only stores the ranking in integral. getStuList turns
 * it into TstuListBean rows for IntegralRankAdapter and picks out the current user's credits for
 * the header and for integralInfo. The toolbar's info action passes integralInfo on to
 * PersonalInfoActivity. Three toolbar icons report network, center-service and box-service loss,
 * and the network icon takes precedence over the other two.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xh.common.base.BaseWsActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.StuList;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.HeaderView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.response.GetInteGralgRankBean;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.other.presenter.impl.IntegralRankPresenter;
import com.xh.ztktstudent.other.ui.IIntegralRankView;
import com.xh.ztktstudent.work.adapter.IntegralRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankActivity extends BaseWsActivity<IIntegralRankView,IntegralRankPresenter>
        implements IIntegralRankView {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swiplayout;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Created the first time getStuList has rows to show, then reused through setData.
     */
    IntegralRankAdapter adapter;
    /**
     * The latest ranking, from the presenter or the cache. getStuList reads only this field, so it
     * must be set before rows can render.
     */
    GetInteGralgRankBean integral;
    /**
     * The current user's credits. It stays 0 until getInteGralInfo or getStuList sets it, and it
     * is sent as the "integralInfo" extra.
     */
    int integralInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_integral_rank;
    }

    @Override
    public void initView() {
        // Builds the toolbar: a back arrow that finishes the screen and an action4 icon that opens
        // the personal info screen.
        new HeaderView(this)
            .setTitle("积分榜")
            .setLeftImage(R.drawable.iv_back)
            .setLeftlayoutOnClickListener(mLeftlayoutOnClickListener)
            .setAction4(R.drawable.toolbar_icon_std_info)
            .setAction4OnClickListener(mAction4OnClickListener);
        swiplayout.setOnRefreshListener(mOnRefreshListener);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The cached ranking below is rendered without waiting for this request. Later calls to
        // getStuList re-render from whatever integral then holds.
        presenter.getIntegralRankList(true);
        useCache();
    }

    //使用缓存
    private void useCache() {
        // Reads the ranking cached under the "rankBean" key through the application context.
        Gson gson = new Gson();
        //获取积分排行榜缓存信息
        String json = CommonUtil.getString(XhApplication.getXHApplication(), "rankBean");
        XHLog.e("getIntegralRankList","使用积分缓存："+json);
        //刷新页面
        if (!TextUtils.isEmpty(json)) {
            // The application's micro-service flag is set to true only when a cached ranking
            // exists.
            XhApplication.getXHApplication().setUseMicroService(true);
            GetInteGralgRankBean rankBeen = gson.fromJson(json,GetInteGralgRankBean.class);
            // A null parse result leaves any earlier ranking in place, and getStuList still runs
            // on it.
            if (rankBeen != null) {
                integral =rankBeen;
            }
            // The argument is null because getStuList builds its rows from integral, not from its
            // parameter.
            getStuList(null);
        }
    }



    @Override
    public IntegralRankPresenter initPresenter() {
        return new IntegralRankPresenter();
    }


    @Override
    protected void setWsState(boolean open) {
        if (centerBad != null){
            if (open){
                centerBad.setVisibility(View.GONE) ;
            }else {
                //判断网络缺失是否显示，如果网络缺失没有显示，则中心服务缺失提示显示
                if (netBad != null && netBad.getVisibility() != View.VISIBLE){
                    centerBad.setVisibility(View.VISIBLE) ;

                }
            }
        }
    }

    @Override
    protected void setBoxState(boolean open) {
        if (boxBad != null){
            if (open){
                boxBad.setVisibility(View.GONE) ;
            }else {
                //判断网络缺失是否显示，如果网络缺失没有显示，则盒子服务缺失提示显示
                if (netBad != null && netBad.getVisibility() != View.VISIBLE){
                    boxBad.setVisibility(View.VISIBLE) ;
                }
            }
        }
    }

    @Override
    public void showNetToast() {
        super.showNetToast();
        netBad.setVisibility(View.VISIBLE);
        if (centerBad != null){
            centerBad.setVisibility(View.GONE);
        }
        if (boxBad != null){
            boxBad.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNetToast() {
        // Only the net icon is hidden. The center and box icons stay hidden until the next
        // setWsState(false) or setBoxState(false) call.
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }
    /**
     * 刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (swiplayout != null) {
                swiplayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getIntegralRankList(true);
                        presenter.getIntegralInfo();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The runnable runs two seconds later, by which time unbind may have
                        // nulled swiplayout.
                        if (swiplayout != null) {
                            swiplayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        }
    };

    /**
     * 返回
     */
    private View.OnClickListener mLeftlayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * 查看个人信息
     */
    private View.OnClickListener mAction4OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // PersonalInfoActivity reads this extra with a default of 0, so credits that were
            // never loaded show as 0.
            intent.putExtra("integralInfo",integralInfo);
            XHActivityUtil.startActivity(IntegralRankActivity.this, PersonalInfoActivity.class, intent);
        }
    };

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad(){
        showNetBadDialog();
    }

    @Override
    public void getInteGralRankList(GetInteGralgRankBean list) {
        // Only stores the ranking. Rows are rebuilt when getStuList is next called.
        integral=list;
    }

    @Override
    public void getInteGralInfo(IntegralInfoBean info) {
        // A null info is ignored. Otherwise the credits become both the header's action5 text and
        // the value passed to the personal info screen.
        if (info!=null){
            integralInfo=info.getCredit();
            new HeaderView(this)
                    .setAction5(""+integralInfo);

        }
    }

    @Override
    public void getStuList(List<StuList> lists) {
        List<TstuListBean>stuIngral=new ArrayList<>();
        if (integral!=null && integral.getCreditRankList()!=null){
            for (GetInteGralgRankBean.CreditRankListBean stuListId:integral.getCreditRankList()){
                // The entry matching the logged-in user sets both the header text and
                // integralInfo. If no entry matches, both keep their previous values.
                if (RequestUrls.getUserId() == (stuListId.getStudentId())){
                    new HeaderView(IntegralRankActivity.this)
                            .setAction5(""+stuListId.getCredits());
                    integralInfo = stuListId.getCredits();
                }
                DbUtil.getStuListService().getStudent(stuListId.getStudentId());

                TstuListBean bean =new TstuListBean();
                bean.setStuname(stuListId.getStudentName());
                bean.setIntegral(stuListId.getCredits());
                bean.setClassName(integral.getClassName());
                stuIngral.add(bean);
            }
            // The first call creates the adapter with this list, and later calls swap the data in.
            if (adapter==null){
                adapter=new IntegralRankAdapter(this,stuIngral);

            }else {
                adapter.setData(stuIngral);
            }
            // The adapter is attached on every call and notified so the RecyclerView redraws with
            // the new rows.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row model handed to IntegralRankAdapter: class name, student name and credits for one
     * ranking entry.
     */
    public class TstuListBean{
        String className;
        String stuname;
        int integral;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }



}
