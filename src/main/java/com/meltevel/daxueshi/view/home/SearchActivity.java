/*
 * Search screen that switches between three mutually exclusive views: a scroll view holding
 * saved-history tags and a hot list, a result list, and a "nothing found" text. initView wires up
 * the views, adapters and listeners, and initData then creates the VideoModel and loads history
 * from HistorySearchHelper and the hot list from the server. The search button saves the term and
 * runs a query, while a history tag runs a query without saving. The scroll view's Boolean tag
 * records whether the history view is showing; emptying the text field switches back to it only
 * when it is not. Taps on hot or result items open PlayerActivity for logged-in users.
 */
package com.meltevel.daxueshi.view.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.SearchData;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;
import com.meltevel.daxueshi.view.basic.utils.HistorySearchHelper;
import com.meltevel.daxueshi.view.basic.views.AutoHeightListView;
import com.meltevel.daxueshi.view.player.PlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    private ImageButton mBack, ibDelete;
    private EditText etSearch;
    private TextView tvSearch, tvNothing;
    private ScrollView mScrollView;
    private TagFlowLayout mFlowLayout;

    private HistoryTagAdapter mHistoryAdapter;
    /**
     * Filled in place and followed by notifyDataChanged, so the tag adapter built on it always
     * sees the current history.
     */
    private List<String> historyList;

    private AutoHeightListView mListView;

    private HotSearchAdapter mHotAdapter;
    private List<SearchData> hotList;

    private RecyclerView mSearchRecyclerView;
    private SearchResultAdapter mSearchAdapter;
    private List<SearchData> searchList;

    private VideoModel mModel;

    /**
     * Entry point used by the home screen's search box.
     */
    public static void enterSearchActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, SearchActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mBack = findView(R.id.activity_search_back);
        etSearch = findView(R.id.activity_search_editText);
        tvSearch = findView(R.id.activity_search_search);
        ibDelete = findView(R.id.activity_search_delete);
        mScrollView = findView(R.id.activity_search_scrollView);
        tvNothing = findView(R.id.activity_search_nothing);
        // The scroll view's tag records whether the history view is currently shown
        mScrollView.setTag(true);
        historyList = new ArrayList<>();
        mFlowLayout = findView(R.id.activity_search_tag_layout);
        mHistoryAdapter = new HistoryTagAdapter(historyList);
        mFlowLayout.setAdapter(mHistoryAdapter);
        mFlowLayout.setOnTagClickListener(this);
        mListView = findView(R.id.activity_search_listView);
        hotList = new ArrayList<>();
        mHotAdapter = new HotSearchAdapter(this, hotList);
        mListView.setAdapter(mHotAdapter);
        mListView.setOnItemClickListener(hotClickListener);
        mSearchRecyclerView = findView(R.id.activity_search_recyclerView_result);
        searchList = new ArrayList<>();
        mSearchAdapter = new SearchResultAdapter(this, searchList, resultListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchRecyclerView.setLayoutManager(linearLayoutManager);
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ibDelete.setOnClickListener(this);
        etSearch.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        // The model is created here, after initView, so no network call can start until initData
        // runs.
        mModel = new VideoModel();
        getHistoryData();
        getHotSearch();
    }

    /**
     * If the helper returns null, the tags already shown are kept.
     */
    private void getHistoryData() {
        List<String> history = HistorySearchHelper.get2List();
        if (history != null) {
            historyList.clear();
            historyList.addAll(history);
            mHistoryAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_back:
                finish();
                break;
            case R.id.activity_search_delete:
                deleteHistory();
                break;

            case R.id.activity_search_search:
                // The input is trimmed, so a blank entry such as "  " neither searches nor saves
                // anything.
                String str = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    // The new term appears among the tags only after getHistoryData runs again,
                    // for example when showHistoryResult is called.
                    searchMajor(str);
                    HistorySearchHelper.save(str);
                }
                break;
        }
    }

    /**
     * A failure only logs, so the hot list keeps whatever it showed before.
     */
    private void getHotSearch() {
        if (mModel != null) {
            try {
                mModel.getHotSearchList(new IHttpResult<BaseArrayEntity<SearchData>>() {
                    @Override
                    public void onResponse(Call<BaseArrayEntity<SearchData>> call, Response<BaseArrayEntity<SearchData>> response) {
                        BaseArrayEntity<SearchData> data = response.body();
                        if (data != null) {
                            int code = data.getErrcode();
                            if (code == ErrorCode.Success) {
                                SearchData[] hot = data.getContent();
                                if (hot != null) {
                                    hotList.clear();
                                    hotList.addAll(Arrays.asList(hot));
                                    mHotAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseArrayEntity<SearchData>> call, Throwable t) {
                        LogUtils.e("获取任务搜索失败");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a query without touching history; a null body or a non-Success code leaves the current
     * view unchanged, and a failure only logs.
     */
    private void searchMajor(String str) {
        try {
            mModel.getSearchList(str, new IHttpResult<BaseArrayEntity<SearchData>>() {
                @Override
                public void onResponse(Call<BaseArrayEntity<SearchData>> call, Response<BaseArrayEntity<SearchData>> response) {
                    BaseArrayEntity<SearchData> data = response.body();
                    if (data != null) {
                        int code = data.getErrcode();
                        if (code == ErrorCode.Success) {
                            LogUtils.i("搜索成功");
                            SearchData[] searchData = data.getContent();
                            // A null or empty content array shows the nothing text.
                            if (searchData != null && searchData.length > 0) {
                                showSearchResult(Arrays.asList(searchData));
                            } else {
                                showSearchNothing();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseArrayEntity<SearchData>> call, Throwable t) {
                    LogUtils.e("搜索失败：error=" + t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored history first, then the in-memory copy, so both stay in step.
     */
    private void deleteHistory() {
        HistorySearchHelper.clearAll();
        historyList.clear();
        mHistoryAdapter.notifyDataChanged();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The tag position indexes historyList; this search is not saved to history again.
        searchMajor(historyList.get(position));
        return true;
    }

    /**
     * Setting the tag to false marks the history view as hidden, so emptying the field later
     * brings it back.
     */
    private void showSearchResult(List<SearchData> searchData) {
        if (searchData != null) {
            searchList.clear();
            searchList.addAll(searchData);
            mSearchAdapter.notifyDataSetChanged();
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            tvNothing.setVisibility(View.GONE);
            mScrollView.setTag(false);
        }
    }

    /**
     * Empties the results, shows the history view, and reloads the tags so terms saved during
     * searching appear.
     */
    private void showHistoryResult() {
        searchList.clear();
        mSearchAdapter.notifyDataSetChanged();
        mScrollView.setVisibility(View.VISIBLE);
        mSearchRecyclerView.setVisibility(View.GONE);
        tvNothing.setVisibility(View.GONE);
        mScrollView.setTag(true);
        getHistoryData();
    }

    /**
     * searchList is left as it is but hidden; only the visibility and the tag change.
     */
    private void showSearchNothing() {
        tvNothing.setVisibility(View.VISIBLE);
        mSearchRecyclerView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mScrollView.setTag(false);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag is set to true in initView, so the cast never sees null. Example: after a
            // search the tag is false, so deleting the last character calls showHistoryResult;
            // that sets the tag to true, so further edits while the field is empty do not call it
            // again.
            if (s.length() == 0 && mScrollView != null && !(Boolean) mScrollView.getTag()) {
                showHistoryResult();
            }
        }
    };


    AdapterView.OnItemClickListener hotClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (MyApplication.isLogin(SearchActivity.this)) {
                // position indexes hotList, the list given to the hot adapter.
                SearchData data = hotList.get(position);
                PlayerActivity.enterPlayerActivity(SearchActivity.this, data.getVideo_image(), data.getVideo_id(), data.getVideo_name());
            }
        }
    };

    SearchResultAdapter.onItemClickListener resultListener = new SearchResultAdapter.onItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (MyApplication.isLogin(SearchActivity.this)) {
                // position indexes searchList, the list given to the result adapter.
                SearchData data = searchList.get(position);
                PlayerActivity.enterPlayerActivity(SearchActivity.this, data.getVideo_image(), data.getVideo_id(), data.getVideo_name());
            }
        }
    };

    /**
     * Turns each history string into a TextView tag inflated from the tag item layout.
     */
    private class HistoryTagAdapter extends TagAdapter<String> {

        public HistoryTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView textView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.history_tag_list_item, parent, false);
            textView.setText(s);
            return textView;
        }
    }
}
