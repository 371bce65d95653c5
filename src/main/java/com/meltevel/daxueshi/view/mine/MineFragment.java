/*
 * Runs the account tab: it switches between a logged-out panel and a logged-in panel, and launches
 * the account screens. The login, card and activation screens are started for a result with
 * request codes 299, 332 and 211, and settings with 985. onActivityResult maps these codes back to
 * changeHasLogin. Each switch to the logged-in view calls getUserInfo, which sends a new request
 * and fills tvPlayCount. The starting state comes from MyApplication when the UI is built, and
 * setUserVisibleHint checks it again whenever the tab becomes visible.
 */
package com.meltevel.daxueshi.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.UserInfo;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseFragment;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout layoutNoLogin;
    private LinearLayout layoutHasLogin;
    private Button mActivate;
    private Button mLogin;
    private TextView tvPlayCount;
    private LinearLayout layoutBuyVip;
    private LinearLayout layoutBuyTime;
    private LinearLayout layoutCall;
    private LinearLayout layoutSetting;
    private LinearLayout layoutMessage;

    /**
     * Created in onInitUI; getUserInfo skips the request while it is still null.
     */
    private VideoModel mModel;

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void onInitUI() {
        mModel = new VideoModel();
        layoutNoLogin = findView(R.id.fragment_main_mine_no_login);
        layoutHasLogin = findView(R.id.fragment_main_mine_has_login);
        mActivate = findView(R.id.fragment_main_mine_activate);
        mLogin = findView(R.id.fragment_main_mine_login);
        tvPlayCount = findView(R.id.fragment_main_mine_time);
        layoutBuyVip = findView(R.id.fragment_main_mine_buy_vip);
        layoutBuyTime = findView(R.id.fragment_main_mine_buy_time);
        layoutCall = findView(R.id.fragment_main_mine_call);
        layoutSetting = findView(R.id.fragment_main_mine_setting);
        layoutMessage = findView(R.id.fragment_main_mine_message);

        layoutHasLogin.setOnClickListener(this);
        mActivate.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        layoutBuyVip.setOnClickListener(this);
        layoutBuyTime.setOnClickListener(this);
        layoutCall.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        // Either the auto-login flag or a current login is enough to start in the logged-in view,
        // and that view fetches the play count at once.
        changeHasLogin(MyApplication.hasAutoLogin() || MyApplication.isLogin());
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_main_mine_activate:
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                // These request codes must match the cases in onActivityResult. 332 and 299 also
                // equal the result codes those screens set on success.
                startActivityForResult(intent, 211);
                break;
            case R.id.fragment_main_mine_buy_time:
                Intent intent1 = new Intent(mActivity, BuyPlayCountActivity.class);
                startActivityForResult(intent1, 332);
                break;
            case R.id.fragment_main_mine_buy_vip:
                // A screen started without a result cannot change the login panel when it closes.
                GetCardActivity.enterGetCardActivity(mActivity);
                break;
            case R.id.fragment_main_mine_call:
                CallCenterActivity.enterCallCenterActivity(mActivity);
                break;
            case R.id.fragment_main_mine_login:
                Intent intent2 = new Intent(mActivity, LoginActivity.class);
                startActivityForResult(intent2, 299);
                break;
            case R.id.fragment_main_mine_message:
                MessageActivity.enterMessageActivity(mActivity);
                break;
            case R.id.fragment_main_mine_setting:
                Intent intent3 = new Intent(mActivity, SettingActivity.class);
                startActivityForResult(intent3,985);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without setting an Intent brings nothing to check. For example,
        // backing out of the login screen keeps the logged-out panel.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 299:
            case 332:
            case 211:
                // The result code is not checked here. The panel changes only if MyApplication
                // reports a login; otherwise the current panel stays as it is.
                if (MyApplication.isLogin(mActivity)){
                    changeHasLogin(true);
                }
                break;
            case 985:
                // Any settings result that carries data switches to the logged-out view, whatever
                // its result code.
                changeHasLogin(false);
                break;
                default:
                    break;
        }
    }

    /**
     * The two panels always get opposite visibility, and only the logged-in branch makes a network
     * call.
     */
    private void changeHasLogin(boolean isLogin) {
        if (isLogin) {
            layoutHasLogin.setVisibility(View.VISIBLE);
            layoutNoLogin.setVisibility(View.GONE);
            getUserInfo();
        } else {
            layoutHasLogin.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.VISIBLE);
        }
    }

    private void getUserInfo() {
        if (mModel != null) {
            try {
                mModel.getUserInfo(new IHttpResult<BaseEntity<UserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<UserInfo>> call, Response<BaseEntity<UserInfo>> response) {
                        BaseEntity<UserInfo> data = response.body();
                        if (data == null) {
                            return;
                        }
                        UserInfo userInfo = data.getContent();
                        if (userInfo != null) {
                            // Joins the label prefix with the raw getUser_count value, so a count
                            // of 5 shows as the prefix followed by 5.
                            tvPlayCount.setText("剩余播放次数："+userInfo.getUser_count());
                        }
                    }

                    // A failed request leaves the old count text on screen.
                    @Override
                    public void onFailure(Call<BaseEntity<UserInfo>> call, Throwable t) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在该方法中获取数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // changeHasLogin touches views assigned in onInitUI, so it runs only when isViewInit is
        // also true. This path can switch to the logged-in view but never to the logged-out one.
        if (isVisibleToUser && isViewInit){
            if (MyApplication.isLogin()){
                changeHasLogin(true);
            }
        }
    }
}
