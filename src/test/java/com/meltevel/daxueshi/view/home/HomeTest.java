/*
 * Checks the Home tab's video grid end to end against the test backend. homeWithList waits for the
 * first page of six laid-out cells, and pull fakes drag gestures on the SmartRefreshLayout. The
 * tests then watch the adapter count and the layout's refreshing and loading states. Opening a
 * video depends on login: the same tap first leads to LoginActivity and, once credentials are
 * stored, to PlayerActivity with the video's id, name and thumbnail in the intent.
 */
package com.meltevel.daxueshi.view.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.view.mine.LoginActivity;
import com.meltevel.daxueshi.view.player.PlayerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: the Home tab's video grid, and opening a video from it.
 */
public class HomeTest extends AppTest {

    /**
     * Synthesises a vertical drag at x = 100 over 150 ms of event time, with one midway move.
     * Dragging down (100 to 300) starts a refresh; dragging up (300 to 100) after scrolling to the
     * end starts loading more.
     */
    private static void pull(View layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static MainActivity homeWithList() {
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.fragment_main_home_recyclerView);
        // The test also waits for layout, because the tests read cells by child index, which needs
        // them laid out.
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0);
        return main;
    }

    @Test
    public void gridShowsPageOneAndPullsReloadAndAppend() {
        MainActivity main = homeWithList();
        RecyclerView grid = main.findViewById(R.id.fragment_main_home_recyclerView);
        View cell = grid.getChildAt(0);
        assertEquals("计算机科学与技术专业介绍", ((TextView) cell.findViewById(R.id.activity_home_video_list_item_name)).getText().toString());
        assertEquals("有120人观看过", ((TextView) cell.findViewById(R.id.activity_home_video_list_item_num)).getText().toString());
        ImageView image = cell.findViewById(R.id.activity_home_video_list_item_image);
        // The image loads asynchronously, so its drawable is awaited rather than asserted at once.
        waitFor(() -> image.getDrawable() != null);

        SmartRefreshLayout refresh = main.findViewById(R.id.fragment_main_home_refreshLayout);
        pull(refresh, 100, 300);
        // The indicator must start synchronously with the gesture, before any answer arrives.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // Six, not twelve: a refresh replaces the list instead of appending page one again.
        assertEquals(6, grid.getAdapter().getItemCount());
        // Load-more is only triggered from the end of the list, so the grid scrolls to its last
        // item first.
        grid.scrollToPosition(5);
        shadowOf(getMainLooper()).idle();
        pull(refresh, 300, 100);
        assertTrue(refresh.isLoading());
        // Page two adds two items, so the count goes from 6 to 8.
        waitFor(() -> grid.getAdapter().getItemCount() == 8 && !refresh.isLoading());
        grid.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        pull(refresh, 100, 300);
        // Refreshing after a load-more drops the second page, so the count returns from 8 to 6.
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && !refresh.isRefreshing());
    }

    @Test
    public void indicatorEndsWhenTheRequestFails() {
        MainActivity main = homeWithList();
        SmartRefreshLayout refresh = main.findViewById(R.id.fragment_main_home_refreshLayout);
        // Stopping the backend makes the reload fail; the indicator must still end and the six
        // items stay.
        backend.stop();
        pull(refresh, 100, 300);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        RecyclerView grid = main.findViewById(R.id.fragment_main_home_recyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchBoxOpensSearch() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.fragment_main_home_search).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void tappingAVideoOpensThePlayerOnlyWhenLoggedIn() throws Exception {
        MainActivity main = homeWithList();
        RecyclerView grid = main.findViewById(R.id.fragment_main_home_recyclerView);
        // Child 1 is the grid's second cell. Without a stored token, the tap must lead to login
        // instead of the player.
        grid.getChildAt(1).performClick();
        next(main, LoginActivity.class);

        // logIn stores the token and credentials directly. The same grid, without a restart, must
        // therefore treat the user as logged in at tap time.
        logIn("13800000001", "secret");
        grid.getChildAt(1).performClick();
        PlayerActivity player = next(main, PlayerActivity.class);
        // The extras carry the tapped item's fields; its id is the string "2".
        assertEquals("2", player.getIntent().getStringExtra("videoId"));
        assertEquals("软件工程专业介绍", player.getIntent().getStringExtra("videoName"));
        // The thumbnail URL begins with the backend's URL, which changes from test to test, so it
        // is built from backend.url() rather than written out.
        assertEquals(backend.url() + "files/placeholder.png", player.getIntent().getStringExtra("thumb"));
        assertFalse(player.isFinishing());
    }
}
