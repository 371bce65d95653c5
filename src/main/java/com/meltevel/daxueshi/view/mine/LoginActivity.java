/*
 * Signs the user in with a phone number and password through VideoModel.login. After the local
 * checks, the phone and password are stored through MyApplication and then the request is sent. On
 * the success code, the returned access token is stored and the screen finishes with result code
 * 299, which is the request code MineFragment uses for this screen. On failure the screen shows
 * either the server's msg or the throwable's text, and stays open.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBack;
    private EditText mPhone;
    private EditText mPwd;
    private Button mLogin;
    private VideoModel mModel;

    public static void enterLoginActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_login_back);
        mPhone = findView(R.id.activity_login_phone);
        mPwd = findView(R.id.activity_login_password);
        mLogin = findView(R.id.activity_login_commit);
        mBack.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The model is created here rather than in initView, and login() calls it without a null
        // check.
        mModel = new VideoModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_back:
                finish();
                break;
            case R.id.activity_login_commit:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: empty phone, then phone format, then empty password. The first
     * failure shows a toast and returns without a request. Both values are trimmed first.
     */
    private void login() {
        String phone = mPhone.getText().toString().trim();
        String pwd = mPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
        } else {
            // These are stored before the request runs, so they stay saved even if the login then
            // fails.
            MyApplication.saveMobilePhone(phone);
            MyApplication.savePassword(pwd);
            try {
                mModel.login(phone, pwd, new IHttpResult<BaseEntity<User>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<User>> call, Response<BaseEntity<User>> response) {
                        // The body is null-checked before getMsg, so logging cannot throw on an
                        // empty reply.
                        LogUtils.i(TAG, "登录成功结果回调：" + (response.body() != null ? response.body().getMsg() : null));
                        BaseEntity<User> data = response.body();
                        if (data == null){
                            return;
                        }
                        int code = data.getErrcode();
                        if (code == ErrorCode.Success){
                            ToastUtils.showShort("登录成功");
                            User user = data.getContent();
                            // If the content is missing, the success path still finishes with 299
                            // but stores no token.
                            if (user != null){
                                MyApplication.saveToken(user.getAccess_token());
                            }
                            Intent intent = new Intent();
                            // The Intent is non-null so that MineFragment keeps the result.
                            // Leaving through the back button finishes with no data, and that
                            // result is ignored.
                            setResult(299,intent);
                            finish();
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<User>> call, Throwable t) {
                        LogUtils.i(TAG, "登录失败结果回调：" + t.toString());
                        // Shows the throwable's toString text, which holds its class and message,
                        // straight to the user.
                        ToastUtils.showShort("登录失败：\nerror=" + t.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
