/*
 * Shows the user's message list. initView binds a ListView to a MessageAdapter over a shared
 * ArrayList, and initData fetches the messages through VideoModel.getMessageData. The callback
 * replaces the list's contents in place and notifies the adapter, then shows either the list or
 * the empty-state text. The back view only finishes the screen.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.MessageData;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description 我的消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener{

    private ListView mListView;
    private MessageAdapter mAdapter;
    /**
     * The adapter holds this same instance, so it has to be changed in place with clear and addAll
     * rather than reassigned.
     */
    private List<MessageData> list;

    private ImageView mBack;
    private TextView tvNothing;
    private VideoModel mModel;

    public static void enterMessageActivity(Activity mActivity){
        Intent intent = new Intent(mActivity,MessageActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        mModel = new VideoModel();
        mBack = findViewById(R.id.activity_message_back);
        tvNothing = findView(R.id.activity_message_nothing);
        mListView = findView(R.id.activity_message_listView);
        // Passed to the adapter below, so the adapter shows whatever this list holds.
        list = new ArrayList<>();
        mAdapter = new MessageAdapter(this,list);
        mListView.setAdapter(mAdapter);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getMessageData();
    }

    private void getMessageData(){
        if (mModel != null){
            try {
                // The request is asynchronous, and the views change only inside the callback.
                mModel.getMessageData(new IHttpResult<BaseArrayEntity<MessageData>>() {
                    @Override
                    public void onResponse(Call<BaseArrayEntity<MessageData>> call, Response<BaseArrayEntity<MessageData>> response) {
                        BaseArrayEntity<MessageData> data = response.body();
                        if (data != null){
                            MessageData []msg = data.getContent();
                            // A null content array leaves the old entries in place, and the
                            // visibility check below then uses them.
                            if (msg != null){
                                list.clear();
                                list.addAll(Arrays.asList(msg));
                                mAdapter.notifyDataSetChanged();
                            }
                            // An empty result, such as a zero-length array, hides the ListView and
                            // shows tvNothing.
                            if (list == null || list.size() == 0){
                                tvNothing.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                tvNothing.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On failure nothing changes: the list and its visibility stay as they were.
                    @Override
                    public void onFailure(Call<BaseArrayEntity<MessageData>> call, Throwable t) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_message_back:
                finish();
                break;
             default:
                 break;
        }
    }
}
