/*
 * Robolectric tests of the account screens: login, register, register step two, settings with
 * logout, and password change. Each form test feeds rows of field ids and values through fill and
 * waits for the toast each row names. It then submits valid input and checks the result the screen
 * finishes with and the login kept in MyApplication. Calls through VideoModel then confirm what
 * the backend now accepts.
 */
package com.meltevel.daxueshi.view.mine;

import android.app.Activity;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.MainActivity;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.R;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.bean.UserInfo;
import com.meltevel.daxueshi.contract.http.ErrorCode;
import com.meltevel.daxueshi.model.VideoModel;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11, 12, 13, 18 and 19: login, register, register step two, settings and logout, change password.
 */
public class AccountTest extends AppTest {
    private static final String PHONE = "13800000001";

    /**
     * Logs in through VideoModel instead of the UI and returns the error code of the answer, so a
     * test can ask the backend whether a phone and password work; the tests take 0 as success.
     */
    private static int loginErrcode(String phone, String pwd) throws Exception {
        return AppTest.<BaseEntity<User>>answer(cb -> new VideoModel().login(phone, pwd, cb)).getErrcode();
    }

    /**
     * Each step alternates field id and value, then the id to click, then the expected toast.
     * copyOf drops only that last toast, so for {phone, "", pwd, "secret", commit, "请输入手机号"} fill
     * gets the first five items and the wait is for 请输入手机号. Steps run in order on one activity, so
     * each row overwrites the previous row's fields.
     */
    private static void assertToasts(Activity activity, Object[][] steps) {
        for (Object[] step : steps) {
            fill(activity, Arrays.copyOf(step, step.length - 1));
            waitForToast((String) step[step.length - 1]);
        }
    }

    @Test
    public void loginChecksItsFieldsThenLogsIn() throws Exception {
        register(PHONE, "secret");
        LoginActivity login = start(LoginActivity.class);
        int phone = R.id.activity_login_phone, pwd = R.id.activity_login_password, commit = R.id.activity_login_commit;
        // The rows cover an empty phone, a malformed phone, an empty password and then a wrong
        // password; the last row needs the account registered above.
        assertToasts(login, new Object[][]{
                {phone, "", pwd, "secret", commit, "请输入手机号"},
                {phone, "12345", pwd, "secret", commit, "请输入正确的手机号"},
                {phone, PHONE, pwd, "", commit, "请输入密码"},
                {phone, PHONE, pwd, "wrong", commit, "密码错误"}});
        // None of the rejected rows may close the screen.
        assertFalse(login.isFinishing());
        fill(login, phone, PHONE, pwd, "secret", commit);
        waitFor(login::isFinishing);
        assertEquals(299, shadowOf(login).getResultCode());
        assertEquals(PHONE, MyApplication.getMobilePhone());
        assertEquals("secret", MyApplication.getPassword());
        assertTrue(MyApplication.isLogin());
    }

    @Test
    public void registerChecksItsFieldsThenRegisters() throws Exception {
        // A second number is registered first so that the last row can hit the already-registered
        // toast.
        register("13800000009", "other");
        RegisterActivity register = start(RegisterActivity.class);
        int phone = R.id.activity_register_phone, pwd = R.id.activity_register_password;
        int again = R.id.activity_register_password_again, commit = R.id.activity_register_commit;
        assertToasts(register, new Object[][]{
                {phone, "", pwd, "a", again, "a", commit, "请输入手机号"},
                {phone, "1380000", pwd, "a", again, "a", commit, "请输入正确的手机号"},
                {phone, PHONE, pwd, "", again, "a", commit, "请输入密码"},
                {phone, PHONE, pwd, "a", again, "", commit, "请再次输入密码"},
                {phone, PHONE, pwd, "a", again, "b", commit, "两次输入的密码不一致"},
                {phone, "13800000009", pwd, "a", again, "a", commit, "该手机号已注册"}});
        assertFalse(register.isFinishing());
        fill(register, phone, PHONE, pwd, "secret", again, "secret", R.id.activity_register_qq, "12345", commit);
        waitFor(register::isFinishing);
        assertEquals(211, shadowOf(register).getResultCode());
        assertTrue(MyApplication.isLogin());
        // The new account must accept its chosen password at the backend, not just show as logged
        // in.
        assertEquals(0, loginErrcode(PHONE, "secret"));
    }

    @Test
    public void registerStepTwoChecksThePasswordThenSendsItWithItsValues() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Opens step two through its static entry with four values, the second being the phone
        // that later logs in.
        RegisterTwoActivity.enterRegisterTwoActivity(main, "C200", PHONE, "code1", "12345");
        RegisterTwoActivity two = next(main, RegisterTwoActivity.class);
        int pwd = R.id.activity_register_two_pwd, again = R.id.activity_register_two_pwd_again;
        assertToasts(two, new Object[][]{
                {pwd, "", again, "", R.id.activity_register_two_commit, "请输入密码"},
                {pwd, "secret", again, "other", R.id.activity_register_two_commit, "两次输入的密码不一致"}});
        // Not logged in before a valid submit, so the login checked after it comes from step two
        // itself.
        assertFalse(MyApplication.isLogin());
        fill(two, pwd, "secret", again, "secret", R.id.activity_register_two_commit);
        waitForToast("激活成功");
        assertTrue(MyApplication.isLogin());
        assertEquals(0, loginErrcode(PHONE, "secret"));

        // With the backend stopped, the same valid passwords still in the fields now fail, so only
        // the failed request can produce the retry toast.
        backend.stop();
        two.findViewById(R.id.activity_register_two_commit).performClick();
        waitForToast("激活失败，请重试");
    }

    @Test
    public void logoutClearsTheLoginAndEndsTheToken() throws Exception {
        logIn(PHONE, "secret");
        // The token is kept so that it can be restored after logout and shown to be dead at the
        // server.
        String token = MyApplication.getToken();
        SettingActivity setting = start(SettingActivity.class);
        // The change-password row is checked first because logout finishes the settings screen.
        setting.findViewById(R.id.activity_setting_change_pwd).performClick();
        next(setting, ChangePwdActivity.class);
        setting.findViewById(R.id.activity_setting_logout).performClick();
        waitFor(setting::isFinishing);
        assertEquals(985, shadowOf(setting).getResultCode());
        assertFalse(MyApplication.isLogin());
        assertEquals("", MyApplication.getMobilePhone());
        assertEquals("", MyApplication.getPassword());
        // Putting the old token back and asking for user info proves that the server ended the
        // token, not just that the app forgot it.
        MyApplication.saveToken(token);
        assertEquals(ErrorCode.Err_Disable_Token, AppTest.<BaseEntity<UserInfo>>answer(cb -> new VideoModel().getUserInfo(cb)).getErrcode());
    }

    @Test
    public void changePasswordChecksItsFieldsThenChangesIt() throws Exception {
        logIn(PHONE, "secret");
        ChangePwdActivity change = start(ChangePwdActivity.class);
        int old = R.id.activity_change_pwd_old, pwd = R.id.activity_change_pwd_new;
        int again = R.id.activity_change_pwd_again, commit = R.id.activity_change_pwd_commit;
        assertToasts(change, new Object[][]{
                {old, "", pwd, "new", again, "new", commit, "请输入原始密码"},
                {old, "secret", pwd, "", again, "new", commit, "请输入新密码"},
                {old, "secret", pwd, "new", again, "", commit, "请再次输入密码"},
                {old, "secret", pwd, "new", again, "neu", commit, "两次输入的密码不一致"},
                {old, "wrong", pwd, "new", again, "new", commit, "原密码错误"}});
        assertFalse(change.isFinishing());
        fill(change, old, "secret", pwd, "new", again, "new", commit);
        waitForToast("修改成功");
        // By the time the success toast shows, the screen is already finishing.
        assertTrue(change.isFinishing());
        assertEquals(0, loginErrcode(PHONE, "new"));
        // After the change the old password is refused with Err_WRONG_PASSWORD.
        assertEquals(ErrorCode.Err_WRONG_PASSWORD, loginErrcode(PHONE, "secret"));
    }

    @Test
    public void changingThePasswordAfterLogoutAsksToLogIn() throws Exception {
        logIn(PHONE, "secret");
        // Ends the session through VideoModel rather than the settings screen, then expects the
        // change screen to ask for login when it submits.
        AppTest.<BaseEntity<String>>answer(cb -> new VideoModel().logout(cb));
        ChangePwdActivity change = start(ChangePwdActivity.class);
        fill(change, R.id.activity_change_pwd_old, "secret", R.id.activity_change_pwd_new, "new",
                R.id.activity_change_pwd_again, "new", R.id.activity_change_pwd_commit);
        waitForToast("请先登录");
    }
}
