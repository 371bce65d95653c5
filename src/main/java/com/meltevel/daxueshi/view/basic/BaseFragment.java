/*
 * Base fragment that inflates its layout once and reuses that root view when the fragment's view
 * is recreated. onCreateView inflates layoutResourceId() and runs onInitUI() then onInitData()
 * only when no root exists yet; later calls return the cached view. onDestroyView detaches the
 * root from its parent so that the same view can go into a new container.
 */
package com.meltevel.daxueshi.view.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meltevel.daxueshi.view.basic.utils.StatusBarUtils;

/**
 * BaseFragment
 */
public abstract class BaseFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    /**
     * Outlives onDestroyView; findView reads from it, so findView works only after the first
     * onCreateView.
     */
    protected View mRootView;
    protected FragmentActivity mActivity;
    /**
     * Set true on every onCreateView; nothing in this class sets it back to false.
     */
    protected boolean isViewInit = false;
    private Bundle savedInstanceState;

    protected abstract int layoutResourceId();

    protected abstract void onInitUI();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // On a recreated view the saved state is still updated, but neither init hook runs again.
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutResourceId(), container, false);
            onInitUI();
            onInitData();
        }
        isViewInit = true;
        return mRootView;
    }

    protected void onInitData() {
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
     * 查找view
     *
     * @param id view的id
     * @param <T> 如果不转型默认为View
     * @return T
     */
    protected <T extends View> T findView(int id) {
        return mRootView.findViewById(id);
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
     * Detaches the rootView from its parent.
     */
    protected void detachRootView() {
        if (mRootView != null) {
            // A view can have only one parent, so without this removal, adding the cached root to
            // a new container would throw IllegalStateException.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be a FragmentActivity; any other Context throws ClassCastException
        // here.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachRootView();
    }

}
