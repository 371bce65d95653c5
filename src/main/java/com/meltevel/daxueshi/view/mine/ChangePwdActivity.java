/*
 * Lets a signed-in user change their password: the old password, a new one and its repeat are
 * checked here, then sent through VideoModel.changePassWord. Unlike the other screens, the reply
 * is read as a raw ResponseBody and parsed with JSONObject, which pulls out errcode and msg by
 * key. On success the screen closes. An expired-token code asks the user to log in and leaves the
 * screen open, and any other code shows the server's msg. No result is set, so a caller gets no
 * data back.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.blankj.utilcode.util.ToastUtils;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton mBack;
    private EditText mPwdOld;
    private EditText mPwdNew;
    private EditText mPwdAgain;
    private Button mCommit;
    private VideoModel mModel;

    /**
     * Starts the screen without asking for a result.
     */
    public static void enterChangePwdActivity(Activity mActivity){
        Intent intent = new Intent(mActivity,ChangePwdActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView() {
        mModel = new VideoModel();
        mBack = findView(R.id.activity_change_pwd_back);
        mPwdOld = findView(R.id.activity_change_pwd_old);
        mPwdNew = findView(R.id.activity_change_pwd_new);
        mPwdAgain = findView(R.id.activity_change_pwd_again);
        mCommit = findView(R.id.activity_change_pwd_commit);
        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_change_pwd_back:
                finish();
                break;
            case R.id.activity_change_pwd_commit:
                changePwd();
                break;
            default:
                break;
        }
    }

    /**
     * The fields are not trimmed, so " abc" and "abc" are different strings and fail the match
     * check. Checks stop at the first failure; for example, a new password of "a1" with a repeat
     * of "a2" shows the mismatch toast and sends nothing.
     */
    private void changePwd(){
        String pwdOld = mPwdOld.getText().toString();
        String pwdNew = mPwdNew.getText().toString();
        String pwdAgain = mPwdAgain.getText().toString();
        if (TextUtils.isEmpty(pwdOld)){
            ToastUtils.showShort("请输入原始密码");
        } else if (TextUtils.isEmpty(pwdNew)){
            ToastUtils.showShort("请输入新密码");
        } else if (TextUtils.isEmpty(pwdAgain)){
            ToastUtils.showShort("请再次输入密码");
        } else if (!pwdNew.equals(pwdAgain)){
            ToastUtils.showShort("两次输入的密码不一致");
        } else if (mModel != null){
            try {
                // The repeated password is sent as well, even though the two were already compared
                // above.
                mModel.changePassWord(pwdOld, pwdNew, pwdAgain, new IHttpResult<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody data = response.body();
                        if (data == null){
                            return;
                        }
                        try {
                            // string() consumes the body, so it can be read only once. A reply
                            // without an errcode or msg key throws JSONException; the catch below
                            // only prints it and shows no toast.
                            String body = data.string();
                            if (body != null){
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("errcode");
                                if (code == ErrorCode.Success){
                                    ToastUtils.showShort("修改成功");
                                    finish();
                                } else if (code == ErrorCode.Err_Disable_Token){
                                    ToastUtils.showShort("请先登录");
                                } else {
                                    ToastUtils.showShort(jsonObject.getString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure only shows a retry prompt.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShort("修改失败，请重试");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
