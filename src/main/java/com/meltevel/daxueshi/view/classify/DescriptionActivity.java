/*
 * Shows the description of one major. The caller starts the screen with the major's category id as
 * an intent extra, and the screen reads that id back and asks the model for the description. It
 * fills the title and a scrollable body from the answer. The back button finishes the activity. A
 * null body, a non-success errcode or a failed call leaves the layout's own texts in place.
 */
package com.meltevel.daxueshi.view.classify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.MajorDescriptionData;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.basic.BaseActivity;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class DescriptionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mContent;
    private String categoryId; //传入的第三级专业分类ID 通过这个查询专业介绍
    private VideoModel mModel;

    /**
     * The id goes under the key "categoryId", the same key initData reads; a different key would
     * leave categoryId null.
     */
    public static void enterDescriptionActivity(Activity mActivity,String categoryId){
        Intent intent = new Intent(mActivity, DescriptionActivity.class);
        intent.putExtra("categoryId",categoryId);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_description;
    }

    @Override
    protected void initView() {
        mModel = new VideoModel();
        mBack = findView(R.id.activity_description_back);
        mTitle = findView(R.id.activity_description_title);
        mContent = findView(R.id.activity_description_content);
        // Lets the body TextView scroll its own text, so long descriptions can be read without a
        // separate scroll container.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // model unchanged.
        categoryId = getIntent().getStringExtra("categoryId");
        getDescription();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_description_back:
                finish();
                break;
        }
    }

    private void getDescription(){
        // mModel is created in initView, so this does nothing if it has not been set yet.
        if(mModel != null){
            try {
                mModel.getDescriptionData(categoryId, new IHttpResult<BaseEntity<MajorDescriptionData>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<MajorDescriptionData>> call, Response<BaseEntity<MajorDescriptionData>> response) {
                        BaseEntity<MajorDescriptionData> data = response.body();
                        if (data != null){
                            int code = data.getErrcode();
                            if(code == ErrorCode.Success){
                                MajorDescriptionData desc = data.getContent();
                                if(desc != null){
                                    mTitle.setText(desc.getCategory_name());
                                    String content = desc.getCategory_content();
                                    // A null or empty body keeps whatever the layout already
                                    // shows, while the title is set whenever a description object
                                    // arrives.
                                    if(! TextUtils.isEmpty(content)){
                                        mContent.setText(content);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<MajorDescriptionData>> call, Throwable t) {

                    }
                });
            } catch (JSONException e) {
                // Exceptions thrown while starting the request are only printed, and the texts
                // stay as laid out.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
