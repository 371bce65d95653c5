/*
 * Second step of an activation flow. The caller passes a card number, phone, code and QQ as intent
 * extras, and this screen collects a password twice. register() builds a JSON content object from
 * the extras and the password. It wraps that object with a millisecond timestamp and a signature
 * from MyApplication.getSig over the same content string and time. It then posts it straight
 * through ApiConfig's Retrofit service rather than through a model. On success it shows a toast
 * and saves the returned access token, and the screen stays open.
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
import com.blankj.utilcode.util.ToastUtils;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.http.ApiConfig;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBack;
    private EditText mPwd, mPwdAgain;
    private Button mCommit;


    /**
     * Static launcher that puts the four values into extras. A null or empty qq becomes "", so
     * user_qq later holds a string and not null.
     */
    public static void enterRegisterTwoActivity(Activity mActivity, String cardNum, String phone, String code, String qq) {
        Intent intent = new Intent(mActivity, RegisterTwoActivity.class);
        intent.putExtra("cardNum", cardNum);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("qq", TextUtils.isEmpty(qq) ? "" : qq);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_register_two;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_register_two_back);
        mPwd = findView(R.id.activity_register_two_pwd);
        mPwdAgain = findView(R.id.activity_register_two_pwd_again);
        mCommit = findView(R.id.activity_register_two_commit);

        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_two_back:
                finish();
                break;
            case R.id.activity_register_two_commit:
                register();
                break;
        }
    }

    private void register() {
        String pwd = mPwd.getText().toString();
        // Only the password is checked for emptiness. An empty confirmation with a non-empty
        // password shows the mismatch toast instead.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (!pwd.equals(mPwdAgain.getText().toString())) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        try {
            JSONObject content = new JSONObject();
            // The extras come from the launching intent. If one is missing, getStringExtra returns
            // null, and org.json's put with a null value removes that key, so the field is left
            // out of the content.
            Intent intent = getIntent();
            content.put("user_mobile", intent.getStringExtra("phone"));
            content.put("user_pwd", pwd);
            content.put("user_card", intent.getStringExtra("cardNum"));
            content.put("user_qq", intent.getStringExtra("qq"));

            // The same time value goes into timestamp and into getSig, so the signature covers
            // exactly the content string and the timestamp that are sent.
            long time = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", time);
            // Content is embedded as a JSON string, not as a nested object. For example:
            // {"timestamp":…, "content":"{\"user_mobile\":…}", "sig":…}.
            jsonObject.put("content", content.toString());
            jsonObject.put("sig", MyApplication.getSig(content.toString(), time));

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The request is enqueued asynchronously; the result arrives only through the callback
            // below.
            Call<BaseEntity<User>> call = ApiConfig.getInstance().register(requestBody);
            call.enqueue(new retrofit2.Callback<BaseEntity<User>>() {
                @Override
                public void onResponse(Call<BaseEntity<User>> call, Response<BaseEntity<User>> response) {
                    // The body is null-checked before getMsg(), so logging a non-2xx reply does
                    // not throw.
                    LogUtils.i("RegisterActivity", "注册结果回调：" + (response.body() == null ? null : response.body().getMsg()));
                    BaseEntity<User> data = response.body();
                    if (data != null) {
                        int errorCode = data.getErrcode();
                        if (errorCode == ErrorCode.Success) {
                            ToastUtils.showShort("激活成功");

                            User user = data.getContent();
                            // saveToken receives null when the server sends no user content.
                            MyApplication.saveToken(user == null ? null : user.getAccess_token());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity<User>> call, Throwable t) {
                    LogUtils.i("RegisterActivity", "注册错误回调：" + t.toString());
                    // Failure is logged under the same tag as RegisterActivity and told to the
                    // user with a retry toast.
                    ToastUtils.showShort("激活失败，请重试");
                }
            });
        } catch (JSONException e) {
            // JSONException can only come from the put calls. When it does, no request is sent and
            // nothing is shown.
            e.printStackTrace();
        }
    }
}
