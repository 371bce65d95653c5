/*
 * Builds the two-pane category screen: a menu of categories on the left and, on the right,
 * expandable groups of majors for the chosen category. onInitData fetches the menu, and while the
 * user has not yet picked a row the first category's groups are fetched too. Later a left-row pick
 * calls getMajorData, which records the requested id in mMajorId so late answers for older picks
 * are dropped. New group data replaces the right list, and every group is expanded by code. A tap
 * on a major opens DescriptionActivity with that major's category id.
 */
package com.meltevel.daxueshi.view.classify;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.ClassifyMajorData;
import com.meltevel.daxueshi.contract.bean.ClassifyMenuData;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseFragment;
import com.meltevel.daxueshi.view.home.SearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 分类专业 Fragment
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvSearch;
    private RecyclerView mLeftRecyclerView;
    private ClassifyListLeftAdapter mLeftAdapter;
    /**
     * The same list instance is handed to the left adapter, so the menu updates by clearing and
     * refilling this list and then calling notifyDataSetChanged; mRightData works the same way
     * with the right adapter.
     */
    private List<ClassifyMenuData> mLeftData;
    private ExpandableListView mRightListView;
    private ClassifyMajorRightAdapter mRightAdapter;
    private List<ClassifyMajorData> mRightData;
    /** The category whose groups and majors were asked for last. */
    private String mMajorId;

    private VideoModel mModel;

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_main_classify;
    }

    @Override
    protected void onInitUI() {
        mModel = new VideoModel();
        tvSearch = findView(R.id.fragment_main_classify_search);
        tvSearch.setOnClickListener(this);

        mLeftRecyclerView = findView(R.id.fragment_main_classify_left_recyclerView);
        mLeftData = new ArrayList<>();
        mLeftAdapter = new ClassifyListLeftAdapter(mActivity,mLeftData,itemSelectedListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL, false);
        mLeftRecyclerView.setLayoutManager(layoutManager);
        mLeftRecyclerView.setAdapter(mLeftAdapter);

        mRightListView = findView(R.id.fragment_main_classify_right_expandableView);
        mRightData = new ArrayList<>();
        mRightAdapter = new ClassifyMajorRightAdapter(mActivity,mRightData,majorClickListener);
        mRightListView.setAdapter(mRightAdapter);
        // Runs while mRightData is still empty, so nothing expands here; refreshRightListView
        // expands the groups once data arrives.
        setExpand();
        // Returning true consumes every header tap, so users cannot collapse a group; groups only
        // change state through code.
        mRightListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

    }

    @Override
    protected void onInitData() {
        getMenuList(); //查询菜单
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_main_classify_search:
                SearchActivity.enterSearchActivity(mActivity);
                break;
        }
    }

    /**
     *展开所有子项
     */
    private void setExpand(){
        if(mRightData != null){
            for (int i = 0; i < mRightData.size(); i++) {
                mRightListView.expandGroup(i);
            }
        }
    }

    /**
     * Called once from onInitData. A null body, a non-success errcode or null content leaves the
     * left list unchanged, a failure is only logged, and an IOException thrown while starting the
     * call is only printed.
     */
    private void getMenuList(){ //点左侧列表之前 查询菜单列表
        if (mModel != null) {
            try {
                mModel.getClassifyMenu(new IHttpResult<BaseArrayEntity<ClassifyMenuData>>() {
                    @Override
                    public void onResponse(Call<BaseArrayEntity<ClassifyMenuData>> call, Response<BaseArrayEntity<ClassifyMenuData>> response) {
                        BaseArrayEntity<ClassifyMenuData> baseData = response.body();
                        if (baseData == null) {
                            return;
                        }
                        int code = baseData.getErrcode();
                        if(code == ErrorCode.Success){
                            LogUtils.i("获取左侧分类菜单成功");
                            ClassifyMenuData[] data = baseData.getContent();
                            if(data != null){
                                mLeftData.clear();
                                mLeftData.addAll(Arrays.asList(data));
                                mLeftAdapter.notifyDataSetChanged();
                                // isNeedLoadChild stays true until the user has picked a row. Row
                                // 0 is also the adapter's default selected index, so the right
                                // side shows data for the row drawn as selected. An empty menu
                                // loads nothing.
                                if(mLeftAdapter.isNeedLoadChild() && !mLeftData.isEmpty())
                                    getMajorData(mLeftData.get(0).getCategory_id());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseArrayEntity<ClassifyMenuData>> call, Throwable t) {
                        LogUtils.e("获取左侧分类菜单失败：error="+t.toString());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * The id is recorded before the call goes out. For example, picking A then B quickly sets
     * mMajorId to B; if A's answer arrives later, A no longer equals mMajorId and that answer is
     * ignored.
     */
    private void getMajorData(final String id){ //获取列表的二三级数据 加载后显示在右侧
        mMajorId = id;
        if(mModel != null){
            try {
                mModel.getClassifyList(id, new IHttpResult<BaseArrayEntity<ClassifyMajorData>>() {
                    @Override
                    public void onResponse(Call<BaseArrayEntity<ClassifyMajorData>> call, Response<BaseArrayEntity<ClassifyMajorData>> response) {
                        BaseArrayEntity<ClassifyMajorData> baseData = response.body();
                        // A null body, nonzero errcode or null content leaves the right list as it
                        // is, which after a selection is empty. An answer for a category that is no
                        // longer selected is dropped.
                        if(baseData != null && TextUtils.equals(id, mMajorId)){
                            int code = baseData.getErrcode();
                            if(code == ErrorCode.Success){
                                LogUtils.i("二、三级分类数据获取成功");
                                ClassifyMajorData[] data = baseData.getContent();
                                if(data != null){
                                    // Replaces rather than appends, so the right side only ever
                                    // holds the groups of one category.
                                    mRightData.clear();
                                    mRightData.addAll(Arrays.asList(data));
                                    mRightAdapter.notifyDataSetChanged();
                                    // Groups must be expanded again after new data, since the
                                    // header click listener keeps users from doing it.
                                    refreshRightListView();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseArrayEntity<ClassifyMajorData>> call, Throwable t) {
                        LogUtils.e("二、三级分类数据获取失败：error="+t.toString());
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
     * Collapses and then expands each index, so every group of the new data ends up expanded,
     * including indices that were already expanded for the previous category.
     */
    private void refreshRightListView(){
        for (int i = 0; i < mRightData.size(); i++) {
            mRightListView.collapseGroup(i);
            mRightListView.expandGroup(i);
        }
    }


    /**
     * Requests the picked category and empties the right list straight away, so the old majors are
     * not shown while the new request runs. The adapter only calls this for a row other than the
     * current one.
     */
    ClassifyListLeftAdapter.onItemSelectorListener itemSelectedListener = new ClassifyListLeftAdapter.onItemSelectorListener() {
        @Override
        public void onItemSelected(View view, int position) {
            getMajorData(mLeftData.get(position).getCategory_id());
            mRightData.clear();
            mRightAdapter.notifyDataSetChanged();
        }
    };
    ClassifyMajorRightAdapter.onItemClickListener majorClickListener = new ClassifyMajorRightAdapter.onItemClickListener() {
        @Override
        public void onItemClick(View view, int group, int position) {
            // group is the header index and position is the tag index within that group's majors
            // array, in the order the adapter used to build its tags.
            DescriptionActivity.enterDescriptionActivity(mActivity, mRightData.get(group).getList()[position].getCategory_id());
        }
    };
}
