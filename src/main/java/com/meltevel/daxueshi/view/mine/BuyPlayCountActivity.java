/*
 * Collects a phone number and a membership card number, checks them on the device, and submits
 * them through VideoModel.registerCard. initView wires the back and commit buttons to onClick,
 * which either closes the screen or runs register. When the server returns the success code, the
 * screen sets result code 332 and finishes; 332 is also the request code MineFragment uses when it
 * starts this screen. Any other code shows the server's msg and keeps the screen open.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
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

public class BuyPlayCountActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton mBack;
    private EditText etPhone;
    private EditText etCard;
    private Button mCommit;
    private VideoModel mModel;

    /**
     * Uses plain startActivity, so no result comes back to the caller. MineFragment does not use
     * this method; it starts the screen for a result with request code 332.
     */
    public static void enterBuyPlayCountActivity(Activity mActivity){
        Intent intent = new Intent(mActivity,BuyPlayCountActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_buy_count;
    }

    @Override
    protected void initView() {
        mModel = new VideoModel();
        mBack = findView(R.id.activity_buy_count_back);
        etPhone = findView(R.id.activity_buy_count_phone);
        etCard = findView(R.id.activity_buy_count_card);
        mCommit = findView(R.id.activity_buy_count_commit);
        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_buy_count_back:
                finish();
                break;
            case R.id.activity_buy_count_commit:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. For example, a phone of
     * "12345" is not empty but fails isMobileExact, so the card is never checked and no request is
     * sent. Both fields are trimmed first, so a field of only spaces counts as empty.
     */
    private void register(){
        String phone = etPhone.getText().toString().trim();
        String card = etCard.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            ToastUtils.showShort("请输入手机号");
        } else if (!RegexUtils.isMobileExact(phone)){
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(card)){
            ToastUtils.showShort("请输入会员卡号");
        } else if (mModel != null){
            try {
                mModel.registerCard(phone, card, new IHttpResult<BaseEntity<User>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<User>> call, Response<BaseEntity<User>> response) {
                        BaseEntity<User> data = response.body();
                        // Retrofit gives a null body for a non-2xx response, and in that case the
                        // callback returns with no toast.
                        if (data == null){
                            return;
                        }
                        int code = data.getErrcode();
                        if (code == ErrorCode.Success){
                            ToastUtils.showShort("激活成功");
                            Intent intent = new Intent();
                            // The Intent is non-null because MineFragment.onActivityResult ignores
                            // any result whose data is null.
                            setResult(332,intent);
                            finish();
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<User>> call, Throwable t) {
                        // On a network or conversion failure the user only sees a retry prompt,
                        // and the screen stays open.
                        ToastUtils.showShort("激活失败，请重试");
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
