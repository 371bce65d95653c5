/*
 * Robolectric tests of PlayerActivity and its MyPlayer view, opened from MainActivity with a link
 * on the test backend, video id 3 and a title. A logged-in user with plays gets the backend's
 * video link and a thumbnail. Having no plays, or a token ended at the server, gives the matching
 * toast. Crossing 15 s of playback takes exactly one play.
 */
package com.meltevel.daxueshi.view.player;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.model.VideoModel;
import com.meltevel.daxueshi.view.mine.LoginActivity;

import org.junit.Test;

import cn.jzvd.JZVideoPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 and 6: playing a video, and counting the play after 15 s.
 */
public class PlayerTest extends AppTest {
    private static final String PHONE = "13800000001";

    private PlayerActivity open() {
        MainActivity main = start(MainActivity.class);
        PlayerActivity.enterPlayerActivity(main, backend.url() + "files/placeholder.png", "3", "电子信息工程专业介绍");
        return next(main, PlayerActivity.class);
    }

    /** A logged-in user with these plays opens the player, which waits for the link. */
    private MyPlayer playing(int plays) throws Exception {
        logIn(PHONE, "secret");
        addPlays(PHONE, plays);
        MyPlayer player = open().findViewById(R.id.activity_player_player);
        // Waits until the player holds the backend's video file link, which is the state each test
        // using this starts from.
        waitFor(() -> backend.url().concat("files/video.mp4").equals(player.getCurrentUrl()));
        return player;
    }

    @Test
    public void playsTheLinkWithItsThumbnail() throws Exception {
        MyPlayer player = playing(2);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // The thumbnail loads asynchronously, so it is polled for rather than asserted at once.
        waitFor(() -> player.thumbImageView.getDrawable() != null);
    }

    @Test
    public void withoutPlaysTheServersMessageShows() throws Exception {
        logIn(PHONE, "secret");
        // No plays were added, so the server refuses and its message is shown.
        open();
        waitForToast("播放次数已用完，请购买播放次数");
    }

    @Test
    public void anEndedTokenAsksToLogIn() throws Exception {
        logIn(PHONE, "secret");
        addPlays(PHONE, 1);
        // The session is ended at the server after the plays are added, so only the dead token can
        // cause the refusal, which leads to the login screen.
        AppTest.<BaseEntity<String>>answer(cb -> new VideoModel().logout(cb));
        PlayerActivity activity = open();
        waitForToast("请登录");
        next(activity, LoginActivity.class);
    }

    @Test
    public void reachingFifteenSecondsCountsOnePlay() throws Exception {
        MyPlayer player = playing(3);
        // At 14999 ms the play is just short of the 15000 mark and must not count; 15000 counts
        // one; 20000 is past the mark and must not count again, so 3 plays become 2.
        player.setProgressAndText(10, 14999, 150000);
        player.setProgressAndText(10, 15000, 150000);
        player.setProgressAndText(13, 20000, 150000);
        waitFor(() -> backend.playsOf(PHONE) == 2);
        // The pause and idle give any second, late request time to land before the final check
        // that the count is still 2.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, backend.playsOf(PHONE));
    }
}
