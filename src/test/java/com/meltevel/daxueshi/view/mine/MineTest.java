/*
 * Robolectric tests of the Mine tab in MainActivity, opened with its bottom button. They check
 * which of the logged-out and logged-in panels shows and which screen each row opens. They also
 * check that the plays-left text refreshes after login, register, buying plays and logout, once
 * the child screen's result is passed back with returnResult.
 */
package com.meltevel.daxueshi.view.mine;

import android.view.View;
import android.widget.TextView;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.R;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the Mine tab, logged out and in, and coming back to it.
 */
public class MineTest extends AppTest {
    private static final String PHONE = "13800000001";

    private static MainActivity mine() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.activity_main_bottom_mine).performClick();
        // Idling runs the tab switch and any posted work before tests look up the tab's views.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * The two panels are always opposite: the one matching in is VISIBLE and the other is GONE.
     */
    private static void assertLoggedIn(MainActivity main, boolean in) {
        assertEquals(in ? View.GONE : View.VISIBLE, main.findViewById(R.id.fragment_main_mine_no_login).getVisibility());
        assertEquals(in ? View.VISIBLE : View.GONE, main.findViewById(R.id.fragment_main_mine_has_login).getVisibility());
    }

    private static void waitForPlays(MainActivity main, int plays) {
        TextView count = main.findViewById(R.id.fragment_main_mine_time);
        // The count arrives asynchronously, so the test polls the text; for plays 5 it waits for
        // 剩余播放次数：5.
        waitFor(() -> ("剩余播放次数：" + plays).equals(count.getText().toString()));
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = mine();
        // All rows open their screens while logged out, and the activate row leads to
        // RegisterActivity.
        assertLoggedIn(main, false);
        main.findViewById(R.id.fragment_main_mine_buy_vip).performClick();
        next(main, GetCardActivity.class);
        main.findViewById(R.id.fragment_main_mine_buy_time).performClick();
        next(main, BuyPlayCountActivity.class);
        main.findViewById(R.id.fragment_main_mine_call).performClick();
        next(main, CallCenterActivity.class);
        main.findViewById(R.id.fragment_main_mine_setting).performClick();
        next(main, SettingActivity.class);
        main.findViewById(R.id.fragment_main_mine_message).performClick();
        next(main, MessageActivity.class);
        main.findViewById(R.id.fragment_main_mine_activate).performClick();
        next(main, RegisterActivity.class);
    }

    @Test
    public void loginBuyingAndLogoutRefreshTheTab() throws Exception {
        register(PHONE, "secret");
        MainActivity main = mine();
        main.findViewById(R.id.fragment_main_mine_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        fill(login, R.id.activity_login_phone, PHONE, R.id.activity_login_password, "secret", R.id.activity_login_commit);
        waitFor(login::isFinishing);
        // The checks after this depend on the finished login's result reaching main, which
        // returnResult does.
        returnResult(main, login);
        assertLoggedIn(main, true);
        waitForPlays(main, 0);

        // The card is sold only after login, so the shown count has to move from 0 to 5 once the
        // buy screen's result is returned.
        backend.sellCard("A100", 5);
        main.findViewById(R.id.fragment_main_mine_buy_time).performClick();
        BuyPlayCountActivity buy = next(main, BuyPlayCountActivity.class);
        fill(buy, R.id.activity_buy_count_phone, PHONE, R.id.activity_buy_count_card, "A100", R.id.activity_buy_count_commit);
        waitFor(buy::isFinishing);
        returnResult(main, buy);
        waitForPlays(main, 5);

        main.findViewById(R.id.fragment_main_mine_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.activity_setting_logout).performClick();
        waitFor(setting::isFinishing);
        returnResult(main, setting);
        assertLoggedIn(main, false);
    }

    @Test
    public void registeringShowsTheLoggedInView() {
        // No account is registered first, so the phone is free and registering logs the user
        // straight in.
        MainActivity main = mine();
        main.findViewById(R.id.fragment_main_mine_activate).performClick();
        RegisterActivity register = next(main, RegisterActivity.class);
        fill(register, R.id.activity_register_phone, PHONE, R.id.activity_register_password, "secret",
                R.id.activity_register_password_again, "secret", R.id.activity_register_commit);
        waitFor(register::isFinishing);
        returnResult(main, register);
        assertLoggedIn(main, true);
        waitForPlays(main, 0);
    }

    @Test
    public void aStoredLoginShowsThePlaysLeft() throws Exception {
        // The login is stored before the activity starts, so the tab must pick it up on opening,
        // with no result passed back.
        logIn(PHONE, "secret");
        addPlays(PHONE, 7);
        MainActivity main = mine();
        assertLoggedIn(main, true);
        waitForPlays(main, 7);
    }
}
