/*
 * Base screen that fixes the creation order for subclasses and adds an optional
 * press-back-twice-to-exit gesture. onCreate stores the saved state and calls the begin() hook. It
 * then inflates the layout id from setContentViewLayout() and runs initView() and initData(), so
 * views exist before data is put into them. The exit gesture is off until
 * setDoubleClickToExit(true) is called.
 */
package com.meltevel.daxueshi.view.basic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.meltevel.daxueshi.view.basic.utils.StatusBarUtils;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private Bundle savedInstanceState;
    /**
     * True during the 3000 ms after a first back press; a second press inside that window finishes
     * the screen.
     */
    private boolean mIsExit;
    private boolean isDoubleClickToExit;//双击返回退出

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Runs before setContentView, so begin() cannot look up any views yet.
        begin();
        setContentView(setContentViewLayout());
        initView();
        initData();
    }

    protected void begin() {
    }

    /**
     * 取得savedInstanceState
     *
     * @return
     */
    protected Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * 设置resource
     *
     * @return resource
     */
    public abstract int setContentViewLayout();

    /**
     * 查找view
     *
     * @param id id
     * @param <T> 如果不转型默认为View
     * @return T
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 设置状态栏颜色，全屏
     *
     * @param mActivity
     * @param color
     */
    protected void setWindowStatusBarColor(Activity mActivity, int color) {
        StatusBarUtils.setWindowStatusBarColor(mActivity, color);
    }

    /**
     * initView()及以下方法都是模板代码，只需要在特定的activit中把得到的数据进行加工处理就可以了
     */

    protected abstract void initView();

    protected abstract void initData();


    /**
     * 设置双击退出
     *
     * @param b
     */
    protected void setDoubleClickToExit(boolean b) {
        isDoubleClickToExit = b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true and consume the back key, so the default back handling is
        // skipped while the gesture is on. Other keys, and back while it is off, go to the parent.
        if (isDoubleClickToExit && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                ToastUtils.showShort("再按一次退出");
                mIsExit = true;
                // Example: a press at t=0 shows the toast, and a press at t=2 s finishes the
                // screen. A press at t=4 s finds the flag reset and shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 3000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
