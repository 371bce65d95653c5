/*
 * A static screen for getting a membership card: it inflates activity_card and wires its back
 * image to finish, with no data loading and no result returned.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.view.basic.BaseActivity;

/**
 * Description 获取会员卡
 */
public class GetCardActivity extends BaseActivity{
    private ImageView mBack;

    public static void enterGetCardActivity(Activity mActivity){
        Intent intent = new Intent(mActivity,GetCardActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_card_back);
        // This back image is the only control this code binds on the screen.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
