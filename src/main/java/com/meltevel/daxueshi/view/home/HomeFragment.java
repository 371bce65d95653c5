/*
 * Shows a two-column grid of videos fetched page by page from VideoModel, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. onInitUI builds the views, adapter and model, and
 * onInitData then asks for the first page. The page counter is shared state: each request
 * increments it, and a refresh resets it to zero so the next request is page 1. A successful reply
 * writes into mList, which the adapter reads directly; page 1 replaces the old items and later
 * pages append. Replies and failures both stop the refresh or load-more animation, and an item tap
 * opens the player only for a logged-in user.
 */
package com.meltevel.daxueshi.view.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.VideoData;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseFragment;
import com.meltevel.daxueshi.view.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Number of the last page requested; 0 means nothing has been asked for yet, and getVideoList
     * increments it before use, so the first request is page 1.
     */
    private int page = 0;

    private TextView tvSearch;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private HomeVideoListAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter; changing it and then calling
     * notifyDataSetChanged is what updates the grid.
     */
    private List<VideoData> mList;
    private VideoModel mModel;

    @Override
    protected int layoutResourceId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void onInitUI() {
        // The model must exist before onInitData runs, because getVideoList silently does nothing
        // while it is null.
        mModel = new VideoModel();
        mRefreshLayout = findView(R.id.fragment_main_home_refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshListener);
        tvSearch = findView(R.id.fragment_main_home_search);
        tvSearch.setOnClickListener(this);
        mRecyclerView = findView(R.id.fragment_main_home_recyclerView);
        mList = new ArrayList<>();
        mAdapter = new HomeVideoListAdapter(mActivity, mList, itemListener);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitData() {
        getVideoList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_main_home_search:
                SearchActivity.enterSearchActivity(mActivity);
                break;
        }
    }

    /**
     * Increments page and captures that number as requested, so the callback can drop any reply
     * whose page is no longer the current one. Example: load-more asks for page 3, then a refresh
     * resets page and asks for page 1; when page 3's reply arrives, 3 != 1, so it is ignored. The
     * same check also drops an older load-more reply once a newer request has started.
     */
    private void getVideoList() {
        page++;
        final int requested = page;
        if (mModel != null) {
            // If starting the request throws, the animation is still stopped in the catch block,
            // so the spinner does not hang.
            try {
                mModel.getVideoList(page, new IHttpResult<BaseArrayEntity<VideoData>>() {
                    @Override
                    public void onResponse(Call<BaseArrayEntity<VideoData>> call, Response<BaseArrayEntity<VideoData>> response) {
                        BaseArrayEntity<VideoData> data = response.body();
                        if (data != null) {
                            int code = data.getErrcode();
                            if (code == ErrorCode.Success) {
                                LogUtils.i("首页获取数据成功");
                                VideoData[] datas = data.getContent();
                                // An answer for a page asked before the latest refresh is dropped.
                                if (datas != null && requested == page) {
                                    // Page 1 is either the first load or a refresh, so the old
                                    // items are replaced instead of having new ones appended.
                                    if (page == 1) {
                                        mList.clear();
                                    }
                                    mList.addAll(Arrays.asList(datas));
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Runs even when the body is null or the error code is not Success, so the
                        // spinner stops on server errors too.
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(Call<BaseArrayEntity<VideoData>> call, Throwable t) {
                        LogUtils.e("首页获取数据失败：error=" + t.toString());
                        stopRefresh();
                    }
                });
            } catch (Exception e) {
                stopRefresh();
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends whichever animation is running, so one method serves both refresh and load-more.
     */
    private void stopRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    OnRefreshLoadMoreListener onRefreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getVideoList();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Reset to 0 so that getVideoList's increment requests page 1, and that reply then
            // clears the list.
            page = 0;
            getVideoList();
        }
    };

    HomeVideoListAdapter.onItemClickListener itemListener = new HomeVideoListAdapter.onItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // When the user is not logged in, the tap does nothing here; position indexes mList,
            // which the adapter shows in the same order.
            if (MyApplication.isLogin(mActivity)) {
                VideoData data = mList.get(position);
                PlayerActivity.enterPlayerActivity(mActivity, data.getVideo_image(), data.getVideo_id(), data.getVideo_name());
            }
        }
    };
}
