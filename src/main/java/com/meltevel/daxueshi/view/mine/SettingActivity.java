/*
 * Settings screen with back, a link to the change-password screen, and logout. Logout asks
 * VideoModel to end the session on the server. Only a success reply clears the stored phone,
 * password and token, after which the screen finishes with result code 985 for its caller. A
 * failed call or a non-success code only logs or does nothing, so the stored credentials and the
 * screen stay as they were.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBack;
    private TextView tvChangePwd;
    private Button mLogout;

    private VideoModel mModel;


    /**
     * Launches with a plain startActivity and no extras.
     */
    public static void enterSettingActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_setting_back);
        tvChangePwd = findView(R.id.activity_setting_change_pwd);
        mLogout = findView(R.id.activity_setting_logout);

        mBack.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mModel = new VideoModel();
    }

    @Override
    public void onClick(View v) {
        // Handles the three views wired in initView; any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_setting_back:
                finish();
                break;
            case R.id.activity_setting_change_pwd:
                ChangePwdActivity.enterChangePwdActivity(this);
                break;
            case R.id.activity_setting_logout:
                logout();
                break;

        }
    }

    /**
     * Issues the logout request. Exceptions thrown while building it are only printed.
     */
    private void logout() {
        try {
            mModel.logout(new IHttpResult<BaseEntity<String>>() {
                @Override
                public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                    BaseEntity<String> data = response.body();
                    // A null body (non-2xx HTTP status) or a non-success code leaves everything
                    // unchanged, with no message to the user.
                    if (data != null) {
                        int code = data.getErrcode();
                        if (code == ErrorCode.Success) {
                            LogUtils.i("SettingActivity", "登出成功");

                            // All three stored values are cleared before setResult and finish(),
                            // so local state is already logged out when the screen closes.
                            MyApplication.clearMobilePhone();
                            MyApplication.clearPassword();
                            MyApplication.clearToken();

                            Intent intent = new Intent();
                            // Returns result code 985 with an empty intent to the caller.
                            SettingActivity.this.setResult(985, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                    // A network failure is only logged; the user sees no toast, and the screen
                    // stays open.
                    LogUtils.i("SettingActivity", "登出失败结果回调：error=" + t.toString());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
