/*
 * Login screen. It pre-fills the account and password from string resources and sends the trimmed
 * values to LoginPresenter when the button is pressed. On success it fires a heartbeat request
 * over TcpReq, opens SplashActivityActivity and finishes. A toast shown through this view does the
 * same navigation. The service-state hooks are empty, so this screen shows no status icons.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.xh.common.base.BaseActivity;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.presenter.impl.LoginPresenter;
import com.xh.ztktstudent.other.ui.ILoginView;

import java.util.Map;

public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter>
        implements ILoginView {


    private static final String TAG = "Login";
    @Bind(R.id.name_et)
    EditText mNameEt;
    @Bind(R.id.pwd_et)
    EditText mPwdEt;
    @Bind(R.id.login_bt)
    Button mLoginBt;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Both fields start with the account and password from string resources, so pressing the
        // button right away logs in with those values.
        mNameEt.setText(getResources().getString(R.string.accoutnt));
        mPwdEt.setText(getResources().getString(R.string.password));
        mLoginBt.setOnClickListener(mOnClickListener);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming turns whitespace-only input into an empty string, which is still passed to
            // the presenter unchanged.
            String mUserName = mNameEt.getText().toString().trim();
            String mUserPwd = mPwdEt.getText().toString().trim();
            presenter.login(LoginActivity.this, mUserName, mUserPwd);
        }
    };

    @Override
    public void onSuccess() {
        // 30001：心跳请求
        TcpReq.request(30001, 0L, "{}", new RequestCallBack() {
            @Override
            public void success(Map<String, Object> dataMap, int firstIndex, int lastIndex, String rollCode) {
                XHLog.d(TAG, "> heart");
            }

            @Override
            public void failed(int code, String msg) {

            }
        });
        XHActivityUtil.startActivity(this, SplashActivityActivity.class);
        // Finishing removes the login screen, so back from the splash screen does not return here.
        finish();
    }

    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }

    @Override
    public void showToast(String content) {
        // Any message shown through this view, not only errors, also opens the splash screen and
        // closes the login screen.
        super.showToast(content);
        XHActivityUtil.startActivity(this, SplashActivityActivity.class);
        finish();
    }
}
