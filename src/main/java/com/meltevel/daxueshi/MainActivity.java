/*
 * Hosts three tab fragments (home, classify, mine) in one container and switches among them by
 * hiding and showing, never replacing, so each fragment keeps its views once added. initView wires
 * the three bottom TextViews to onClick, and initData then builds or recovers the fragments.
 * initData relies on initView having run first, because showing the home tab calls setButtonState,
 * which touches the tab views. Every switch goes through changeFragmentToShow: one transaction,
 * then setButtonState, whose Boolean view tags mark the active tab so onClick can ignore a tap on
 * the tab already shown.
 */
package com.meltevel.daxueshi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltevel.daxueshi.view.basic.BaseActivity;
import com.meltevel.daxueshi.view.classify.ClassifyFragment;
import com.meltevel.daxueshi.view.home.HomeFragment;
import com.meltevel.daxueshi.view.mine.MineFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHome;

    private TextView tvClassify;

    private TextView tvMine;

    private FragmentManager mFragmentManager;

    private Fragment mFragmentHome;

    private Fragment mFragmentClassify;

    private Fragment mFragmentMine;

    /**
     * These tags name fragments inside the FragmentManager and are the only way to find them again
     * after a restore, so they must stay the same from run to run; setButtonState also compares
     * against them.
     */
    private String mTagHome = "mFragmentHome";

    private String mTagClassify = "mFragmentClassify";

    private String mTagMine = "mFragmentMine";

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        setDoubleClickToExit(true);
        tvHome = findView(R.id.activity_main_bottom_home);
        tvClassify = findView(R.id.activity_main_bottom_classify);
        tvMine = findView(R.id.activity_main_bottom_mine);
        tvHome.setOnClickListener(this);
        tvClassify.setOnClickListener(this);
        tvMine.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initFragment();
    }

    @Override
    public void onClick(View v) {
        // The tag holds whether the tab is currently shown; it is unset after a state restore
        switch (v.getId()){
            case R.id.activity_main_bottom_home:
                if (!Boolean.TRUE.equals(tvHome.getTag())){
                    changeFragmentToShow(mFragmentHome,mTagHome);
                }
                break;
            case R.id.activity_main_bottom_classify:
                if (!Boolean.TRUE.equals(tvClassify.getTag())){
                    changeFragmentToShow(mFragmentClassify,mTagClassify);
                }
                break;
            case R.id.activity_main_bottom_mine:
                if (!Boolean.TRUE.equals(tvMine.getTag())){
                    changeFragmentToShow(mFragmentMine,mTagMine);
                }
                break;
        }
    }

    /**
     * On a restore the FragmentManager has already re-added the fragments that existed before
     * under their tags, so they are looked up rather than created, which keeps duplicates out of
     * the container; any not found is created here and added on its first show.
     */
    private void initFragment(){
        mFragmentManager = getSupportFragmentManager();
        if (getSavedInstanceState()!=null){
            mFragmentHome = mFragmentManager.findFragmentByTag(mTagHome);
            mFragmentClassify = mFragmentManager.findFragmentByTag(mTagClassify);
            mFragmentMine = mFragmentManager.findFragmentByTag(mTagMine);
            if (mFragmentHome==null){
                mFragmentHome = new HomeFragment();
            }
            if (mFragmentClassify==null){
                mFragmentClassify = new ClassifyFragment();
            }
            if (mFragmentMine==null){
                mFragmentMine = new MineFragment();
            }
        }else {
            mFragmentHome = new HomeFragment();
            mFragmentClassify = new ClassifyFragment();
            mFragmentMine = new MineFragment();
            // A fresh start shows home by default, which also marks the home tab as selected.
            changeFragmentToShow(mFragmentHome,mTagHome);
        }
    }

    /**
     * A null fragment or empty tag makes this a no-op. Adding is skipped when the fragment is
     * already added, because adding it twice throws IllegalStateException.
     */
    private void changeFragmentToShow(Fragment fragment,String tag){
        if (fragment==null||TextUtils.isEmpty(tag)){
            return;
        }
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        if (!fragment.isAdded()){
            mTransaction.add(R.id.activity_main_frameLayout, fragment, tag);
        }
        // This also hides the target if it is already added; the show below is queued later in the
        // same transaction, so it wins.
        hideAllFragments(mTransaction);
        mTransaction.show(fragment);
        fragment.setUserVisibleHint(true);
        // commit is asynchronous, but the tab state below changes at once.
        mTransaction.commit();
        setButtonState(tag);
    }

    /**
     * Exactly one tab ends up selected and tagged TRUE; for example, mTagClassify gives home
     * false, classify true, mine false. An unknown tag leaves all three false.
     */
    private void setButtonState(String tag){
        boolean home = false, classify = false, mine = false;
        if (mTagHome.equals(tag)){
            home = true;
        }else if (mTagClassify.equals(tag)){
            classify = true;
        }else if (mTagMine.equals(tag)){
            mine = true;
        }
        tvHome.setTag(home);
        tvHome.setSelected(home);
        tvClassify.setTag(classify);
        tvClassify.setSelected(classify);
        tvMine.setTag(mine);
        tvMine.setSelected(mine);
    }

    /**
     * A fragment added in the still-uncommitted transaction reports isAdded false and is not
     * hidden, which is what the caller wants for the fragment about to be shown.
     */
    private void hideAllFragments(FragmentTransaction mTransaction){
        if (mFragmentHome != null&& mFragmentHome.isAdded()) {
            mTransaction.hide(mFragmentHome);
        }
        if (mFragmentClassify != null&& mFragmentClassify.isAdded()) {
            mTransaction.hide(mFragmentClassify);
        }
        if (mFragmentMine != null&& mFragmentMine.isAdded()) {
            mTransaction.hide(mFragmentMine);
        }
    }
}
