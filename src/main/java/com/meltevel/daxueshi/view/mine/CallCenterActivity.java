/*
 * Shows a static screen whose only behaviour is its back image, which finishes the activity. The
 * layout comes from setContentViewLayout, and initData loads nothing.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.view.basic.BaseActivity;

/**
 * Description 客服中心
 */
public class CallCenterActivity extends BaseActivity {
    private ImageView mBack;

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void enterCallCenterActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, CallCenterActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_call_center;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_call_center_back);
        // Finishing pops this screen, so the user returns to whichever activity started it.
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
