/*
 * Collects a phone number, a password typed twice and a QQ field, checks them on the device, and
 * only then asks VideoModel to register the account. The checks run in a fixed order and stop at
 * the first failure, so the user sees one toast at a time. When the server replies with success,
 * the returned access token is stored through MyApplication and the screen closes with result code
 * 211 for the activity that started it. Any other server code shows the server's own message.
 */
package com.meltevel.daxueshi.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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

/**
 *
 * 注册界面代码
 *
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView; only the back button and the commit button get click listeners.
     */
    private ImageButton mBack;
    private EditText mPhone, mPwd, mPwdAgain, mQQ;
    private Button mCommit;

    /**
     * Created in initData; register() sends its request through it.
     */
    private VideoModel mModel;

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_register_back);
        mPhone = findView(R.id.activity_register_phone);
        mPwd = findView(R.id.activity_register_password);
        mPwdAgain = findView(R.id.activity_register_password_again);
        mQQ = findView(R.id.activity_register_qq);
        mCommit = findView(R.id.activity_register_commit);

        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mModel = new VideoModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_back:
                finish();
                break;
            case R.id.activity_register_commit:
                register();
                break;

        }
    }

    private void register() {
        // Values are read raw and not trimmed, so a password made only of spaces passes the empty
        // check below.
        String phone = mPhone.getText().toString();
        String pwd = mPwd.getText().toString();
        String pwdAgain = mPwdAgain.getText().toString();
        // QQ is never validated; an empty string is passed to the model as it is.
        String qq = mQQ.getText().toString();

        // The checks run in order. For example, an empty phone shows only the first toast, and the
        // password fields are not looked at.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
        } else if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.showShort("请再次输入密码");
        } else if (!pwd.equals(pwdAgain)) {
            ToastUtils.showShort("两次输入的密码不一致");
        } else {
            try {
                // If building the request throws JSONException or IOException, the catch blocks
                // below only print the stack trace, and the user gets no toast.
                mModel.register(phone, pwd, qq, new IHttpResult<BaseEntity<User>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<User>> call, Response<BaseEntity<User>> response) {
                        BaseEntity<User> data = response.body();
                        // Retrofit gives a null body for non-2xx HTTP responses, so such replies
                        // end silently here.
                        if (data != null) {
                            int code = data.getErrcode();
                            if (code == ErrorCode.Success) {
                                User user = data.getContent();
                                // The token is saved only when content is present, but the success
                                // toast and finish() still run without it.
                                if (user != null) {
                                    MyApplication.saveToken(user.getAccess_token());
                                }

                                ToastUtils.showShort("注册成功");

                                Intent intent = new Intent();
                                // Returns result code 211 with an empty intent to the caller's
                                // onActivityResult, then closes.
                                RegisterActivity.this.setResult(211, intent);
                                finish();
                            } else {
                                ToastUtils.showShort(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<User>> call, Throwable t) {
                        // Network or conversion failures show the throwable's text to the user.
                        ToastUtils.showShort("注册失败：\nerror=" + t.toString());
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
