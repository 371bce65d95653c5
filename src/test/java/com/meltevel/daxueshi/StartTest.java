/*
 * Drives the app's start and its main-screen navigation under Robolectric. launch follows the
 * manifest's launcher intent through SplashActivity to MainActivity on a controlled clock. The
 * tests then check the auto-login flag and token that the start leaves in MyApplication, the one
 * visible fragment after tab clicks, and the double-back exit. AppTest gives each test a fresh
 * backend and cleared stored values, so credentials exist only if a test registers and saves them.
 */
package com.meltevel.daxueshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.meltevel.daxueshi.view.basic.SplashActivity;
import com.meltevel.daxueshi.view.classify.ClassifyFragment;
import com.meltevel.daxueshi.view.home.HomeFragment;
import com.meltevel.daxueshi.view.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the start through the splash, and the tabs. Run alone, the first test is the app's start.
 */
public class StartTest extends AppTest {

    /** Launches the manifest's launcher activity and follows it to MainActivity. */
    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher must be the splash; otherwise the launch path tested here is not
        // the real one.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing the clock to just under three seconds must start nothing, and the extra 100 ms
        // below must then trigger the move. Together they pin the splash delay into the window
        // (2900, 3000] ms after setup.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return next(splash, MainActivity.class);
    }

    private static View tab(Activity main, int id) {
        return main.findViewById(id);
    }

    /** Whether the fragment of this class is the one fragment shown. */
    private static boolean shown(MainActivity main, Class<?> fragment) {
        List<Fragment> visible = main.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).collect(Collectors.toList());
        // Exactly one visible fragment is required, so a tab switch that leaves the previous
        // fragment showing also fails.
        return visible.size() == 1 && fragment.isInstance(visible.get(0));
    }

    private static void waitForFirstPage(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.fragment_main_home_recyclerView);
        // Six items is the size of the backend's first page; HomeTest's load-more takes the count
        // to eight.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void startsThroughTheSplashToTheHomeList() {
        // The flag is set beforehand so the launch is seen to clear it. No credentials are stored
        // here, since AppTest clears stored values.
        MyApplication.hasAutoLogin(true);
        MainActivity main = launch();
        assertFalse(MyApplication.hasAutoLogin());
        assertTrue(shown(main, HomeFragment.class));
        assertTrue(tab(main, R.id.activity_main_bottom_home).isSelected());
        waitForFirstPage(main);
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and a full teardown come before the splash delay ends. The pending start must be
        // cancelled, so even after three seconds of clock nothing is launched.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void autoLoginSavesTheTokenAndTheFlag() throws Exception {
        // Only the credentials are stored, not a token. The token asserted below must therefore
        // come from the login that the start performs with them.
        register("13800000001", "secret");
        MyApplication.saveMobilePhone("13800000001");
        MyApplication.savePassword("secret");
        MainActivity main = launch();
        waitFor(MyApplication::hasAutoLogin);
        assertFalse(MyApplication.getToken().isEmpty());
        waitForFirstPage(main);
    }

    @Test
    public void autoLoginWithAWrongPasswordClearsTheFlag() throws Exception {
        register("13800000001", "secret");
        MyApplication.saveMobilePhone("13800000001");
        // The password differs from the one registered, so the backend rejects the login, which
        // must clear the preset flag and leave no token.
        MyApplication.savePassword("wrong");
        MyApplication.hasAutoLogin(true);
        launch();
        waitFor(() -> !MyApplication.hasAutoLogin());
        assertTrue(MyApplication.getToken().isEmpty());
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        // MainActivity is built directly, without the splash, so this test covers only the tabs
        // and the back key.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.activity_main_bottom_classify).performClick();
        // Idling runs the pending fragment transaction, so visibility and selection can be
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main, ClassifyFragment.class));
        assertTrue(tab(main, R.id.activity_main_bottom_classify).isSelected());
        assertFalse(tab(main, R.id.activity_main_bottom_home).isSelected());
        tab(main, R.id.activity_main_bottom_mine).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main, MineFragment.class));
        assertTrue(tab(main, R.id.activity_main_bottom_mine).isSelected());

        // One ACTION_DOWN event serves both presses. The second press comes with no clock advance,
        // so it falls inside whatever window the first press opened.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", toast());
        // The first press only shows the toast; the activity must keep running.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
