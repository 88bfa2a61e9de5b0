/*
 * Shows the current user's profile. On start it reads the credit count passed in by the ranking
 * screen. It then looks up the stored User whose IUserId equals the application's getM() value and
 * fills the student number and credits. Finally it shows progress and asks PersonalInfoPresenter
 * for fresh details. onGetPersonalInfoSuccess fills name, sex, school and grade and saves the user
 * while keeping the stored updateTime. Tapping the avatar seven times clears all caches. The
 * status icons follow the same rules as the ranking screen, with network loss hiding both service
 * icons.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.common.base.BaseWsActivity;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.util.CacheUtil;
import com.xh.common.widget.HeaderView;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.other.presenter.impl.PersonalInfoPresenter;
import com.xh.ztktstudent.other.ui.IPersonalInfoView;
import com.zalnerex.greendao.UserDao;

public class PersonalInfoActivity extends BaseWsActivity<IPersonalInfoView, PersonalInfoPresenter>
        implements IPersonalInfoView {

    @Bind(R.id.personalName)
    TextView infoName;
    @Bind(R.id.personalSex)
    TextView infoSex;
    @Bind(R.id.personalSchool)
    TextView infoSchool;
    @Bind(R.id.personalDiscipline)
    TextView infoDiscipline;
    @Bind(R.id.Studentid)
    TextView studentNum;
    @Bind(R.id.im_avatar)
    ImageView avatarImage;
    @Bind(R.id.toolbar_left_net_bad)
    ImageView netBad;
    @Bind(R.id.indegral_num)
    TextView indegralnum;
    @Bind(R.id.toolbar_left_center_bad)
    ImageView centerBad;
    @Bind(R.id.toolbar_left_box_bad)
    ImageView boxBad;

    /**
     * Counts avatar taps and is reset to 0 once the cache is cleared.
     */
    int avatarClickCount = 0;//图像点击计数
    /**
     * Example: taps one to six do nothing, and the seventh clears the cache and restarts the
     * count.
     */
    public static final int CLICK_COUNT = 7; //连续点击头像清除缓存所需的次数
    public static final String NORMAL_NUM = "2747";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        new HeaderView(this)
                .setTitle(getResources().getString(R.string.person_info))
                .setLeftImage(R.drawable.iv_back);
        // Defaults to 0 when the screen is opened without the extra.
        int integralInfo = getIntent().getIntExtra("integralInfo", 0);
        String userIdStr = XhApplication.getXHApplication().getM();
        // With no user id there is no database lookup, and the student number and credits keep
        // their layout text.
        if (userIdStr == null) {
            showToast(getResources().getString(R.string.userid_no));
        } else {
            // greenDAO's unique() returns null when no row matches, and the credits are shown only
            // when a row is found.
            User personalInfo =  DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(userIdStr)).unique();
            if (personalInfo != null) {
                studentNum.setText(personalInfo.getIUserId());
                indegralnum.setText(integralInfo + "");
            }
        }
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-increment makes the seventh tap reach CLICK_COUNT.
                if (++avatarClickCount >= CLICK_COUNT) {
                    //清除缓存
                    CacheUtil.clearCacheAll();
                    showToast("缓存已清空");
                    avatarClickCount = 0;
                }
            }
        });
        if (NORMAL_NUM.equals(XhApplication.getXHApplication().getSchoolId())) {
        }

        // Progress is shown before the request, and the result arrives in
        // onGetPersonalInfoSuccess.
        showProgress();
        presenter.getPersonalInfo();
    }

    @Override
    public PersonalInfoPresenter initPresenter() {
        return new PersonalInfoPresenter();
    }

    /**
     * 获取个人信息成功
     */
    @Override
    public void onGetPersonalInfoSuccess(User user) {
        infoName.setText(user.getSUserName());
        infoSex.setText(user.getSUserSex());
        infoSchool.setText(user.getSSchoolName());
        infoDiscipline.setText(user.getSGrade());
        // The stored row is looked up again only to carry over its updateTime, which is 0 when no
        // row exists yet.
        User u = DbUtil.getUserService().queryBuilder().where(UserDao.Properties.IUserId.eq(user.getIUserId())).unique();
        long updateTime = 0;
        if (u != null) {
            updateTime = u.getUpdateTime();
        }
        user.setUpdateTime(updateTime);
        // Saves the user with the stored updateTime, so the saved row keeps its local timestamp
        // rather than the value that came in with user.
        DbUtil.getUserService().insertOrUpdate(user);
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
        super.hideNetToast();
        netBad.setVisibility(View.GONE);
    }

    @OnClick(R.id.toolbar_left_net_bad)
    public void setNetBad() {
        showNetBadDialog();
    }

}
