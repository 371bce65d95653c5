/*
 * Plays one video identified by an id passed in the intent. initData reads the extras, then
 * getVideoLink asks VideoModel for the stream URL. On success, startPlay loads that URL into
 * MyPlayer with its cover image and starts playback. A progress listener calls subtractPlayTime
 * once the position reaches 15 seconds, at most once per startPlay, guarded by isSubtracted.
 * Login-related error codes send the user to LoginActivity. Pausing releases every JZVideoPlayer
 * video, and destroying the screen clears the library's saved progress for the link.
 */
package com.meltevel.daxueshi.view.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.UrlData;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.GlideApp;
import com.meltevel.daxueshi.view.basic.BaseActivity;
import com.meltevel.daxueshi.view.mine.LoginActivity;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * 播放界面代码
 *
 */

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;

    /**
     * Custom player view that exposes thumbImageView and a progress listener.
     */
    private MyPlayer mPlayer;

    /**
     * Stays null until the server returns a link. startPlay and onDestroy both check it before
     * use.
     */
    private String videoLink;//播放地址
    private String thumbUrl;//封面地址
    private String videoId;//视频ID
    private String videoName;//视频名称

    private VideoModel mModel;

    public static void enterPlayerActivity(Activity mActivity, String thumb, String videoId, String videoName) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra("thumb", thumb);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.activity_player_back);
        // Found by id as a MyPlayer, so the layout must declare that view type.
        mPlayer = findView(R.id.activity_player_player);

        // This is a static field, so the landscape fullscreen orientation applies to every
        // JZVideoPlayer in the process, not only this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // progressChangeListener is an instance field initialised at construction, so it is
        // already non-null here even though it is declared further down.
        mPlayer.setOnProgressChangeListener(progressChangeListener);

        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mModel = new VideoModel();

        Intent intent = getIntent();
        videoName = intent.getStringExtra("videoName");
        thumbUrl = intent.getStringExtra("thumb");
        videoId = intent.getStringExtra("videoId");

        // Runs after mModel is created above, because getVideoLink calls it straight away.
        getVideoLink();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_player_back:
                finish();
                break;
        }
    }

    private void startPlay() {
        // A null or empty link does nothing, so the player is not set up.
        if (!TextUtils.isEmpty(videoLink)) {
            // A null name becomes an empty title.
            mPlayer.setUp(videoLink, JZVideoPlayer.SCREEN_WINDOW_NORMAL, TextUtils.isEmpty(videoName) ? "" : videoName);
            GlideApp.with(this).load(thumbUrl).into(mPlayer.thumbImageView);
            mPlayer.startVideo();
            mPlayer.setVisibility(View.VISIBLE);

            // Resets the flag so the 15-second deduction fires again for this playback.
            isSubtracted = false;
        }
    }

    private void getVideoLink() {
        try {
            mModel.getVideoLink(videoId, new IHttpResult<BaseEntity<UrlData>>() {
                @Override
                public void onResponse(Call<BaseEntity<UrlData>> call, Response<BaseEntity<UrlData>> response) {
                    BaseEntity<UrlData> data = response.body();
                    if (data != null) {
                        int code = data.getErrcode();
                        // -1 shows the server's message. Codes not listed here fall through
                        // silently.
                        switch (code) {
                            case -1:
                                ToastUtils.showShort(data.getMsg());
                                break;
                            case ErrorCode.Success:
                                UrlData urlData = data.getContent();
                                videoLink = urlData.getVideo_url();

                                startPlay();
                                break;
                            // All four codes are treated alike: a toast, then the login screen is
                            // opened on top of this one.
                            case ErrorCode.Err_No_Token:
                            case ErrorCode.Err_Disable_Token:
                            case ErrorCode.Err_ACCOUNT_INVALID:
                            case ErrorCode.Err_NO_LOGIN:
                                ToastUtils.showShort("请登录");
                                LoginActivity.enterLoginActivity(PlayerActivity.this);
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity<UrlData>> call, Throwable t) {
                    ToastUtils.showShort("获取视频失败，请重试");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the position from milliseconds with integer division. For example, current=15999
     * gives 15 and triggers the deduction, while 14999 gives 14 and does not.
     */
    MyPlayer.onProgressChangeListener progressChangeListener = new MyPlayer.onProgressChangeListener() {
        @Override
        public void onProgressChange(int progress, long current, long total) {
            long currentSecond = current / 1000;

            if (currentSecond >= 15) {
                if (!isSubtracted) {
                    subtractPlayTime();
                    // The flag is set as soon as the request is issued, not on server success, so
                    // a failed deduction is not retried during the same playback.
                    isSubtracted = true;
                }
            }
        }
    };

    private boolean isSubtracted = false;//标记是否调用过减除播放次数的接口
    private void subtractPlayTime() {
        // Guards against a progress event arriving before initData has created the model.
        if (mModel != null) {
            try {
                mModel.subtractVideoTime(videoId, new IHttpResult<BaseEntity<String>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                        BaseEntity<String> data = response.body();
                        if (data != null) {
                            int code = data.getErrcode();
                            if (code == ErrorCode.Success) {
                                LogUtils.i("扣除播放次数成功");
                            } else {
                                LogUtils.e(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, for example leaving fullscreen. The activity closes
        // only when the player reports it did not handle it.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops and releases playback whenever the screen leaves the foreground. Returning does
        // not restart it, because startPlay is called only from the link callback.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoLink != null) {
            // Drops the progress the library keeps for this URL, so the next opening starts from
            // the beginning.
            JZVideoPlayer.clearSavedProgress(this, videoLink);
        }
    }
}
