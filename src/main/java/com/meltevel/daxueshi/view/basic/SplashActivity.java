/*
 * Splash screen that tries a silent login with stored credentials. After a fixed 3000 ms it opens
 * MainActivity and finishes itself. The login runs through VideoModel with a callback that records
 * the outcome through MyApplication.hasAutoLogin and saves the returned access token on success.
 * The delayed switch is posted on MyHandler apart from the login, so the timing is the same
 * whether the login succeeds, fails or is still pending.
 */
package com.meltevel.daxueshi.view.basic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Created along with the activity instance, so it binds to the looper of the thread that
     * builds the activity, the UI thread.
     */
    private final MyHandler handler = new MyHandler(this);
    private VideoModel mModel;

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mModel = new VideoModel();
        String mobile = MyApplication.getMobilePhone();
        String pwd = MyApplication.getPassword();
        // A login is tried only when both stored values are non-empty; otherwise the flag is set
        // to false straight away.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {
            try {
                mModel.login(mobile, pwd, new IHttpResult<BaseEntity<User>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<User>> call, Response<BaseEntity<User>> response) {
                        LogUtils.i(TAG, "自动登录成功：" + (response.body() != null ? response.body().getMsg() : null));
                        BaseEntity<User> data = response.body();
                        // A null body leaves the auto-login flag unchanged; any error code other
                        // than ErrorCode.Success sets it to false.
                        if (data != null) {
                            int code = data.getErrcode();
                            if (code == ErrorCode.Success) {
                                User user = data.getContent();
                                // A success response without content still counts as logged in,
                                // but no token is saved.
                                if (user != null) {
                                    MyApplication.saveToken(user.getAccess_token());
                                }
                                MyApplication.hasAutoLogin(true);
                            } else {
                                MyApplication.hasAutoLogin(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<User>> call, Throwable t) {
                        MyApplication.hasAutoLogin(false);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyApplication.hasAutoLogin(false);
        }


        //保证3秒后进入
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the 3 s have passed does not open MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 静态内部类引用外部类避免内存泄漏-- handler
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a destroyed splash be collected; if it already has been, the
            // message is dropped.
            SplashActivity activity = mActivity.get();
            if (activity != null) {
                // The message's what value is not checked, so any message delivered here triggers
                // the switch.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

}
