/*
 * Application subclass that sets pull-to-refresh defaults once per process and initialises the
 * utility library. It also offers static helpers that keep login data in the library's default
 * SharedPreferences under fixed keys: token, phone, password and an auto-login flag. Both isLogin
 * methods judge login by the token alone, so a null or empty token counts as logged out. getSig
 * builds the signature that ApiHelper attaches to each wrapped payload.
 */
package com.meltevel.daxueshi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.meltevel.daxueshi.view.mine.LoginActivity;

public class MyApplication extends Application {

    static {
        // Set in a static initializer, so the defaults exist as soon as this class loads, before
        // any activity can inflate a refresh layout. Each header the creator makes also sets white
        // and the app color as its layout's primary colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.app_color);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static preference helpers below go through SPUtils, which takes its context from
        // this init.
        Utils.init(this);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the manifest flags; any exception yields false.
     */
    public boolean isApkInDebug() {
        try {
            ApplicationInfo info = getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveToken(String token) {
        SPUtils.getInstance().put("token", token);
    }

    public static void clearToken() {
        SPUtils.getInstance().remove("token");
    }
    public static String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    /**
     * Concatenates content and timestamp, hashes with SHA-1 to a hex string, then MD5-hashes that
     * hex string; for example, content "abc" with timestamp 5 hashes "abc5". The server can only
     * match it if it gets the same content text and timestamp.
     */
    public static String getSig(String content, long timestamp) {
        String raw = content + timestamp;
        return EncryptUtils.encryptMD5ToString(EncryptUtils.encryptSHA1ToString(raw));
    }

    public static void saveMobilePhone(String phone) {
        SPUtils.getInstance().put("MobilePhone", phone);
    }

    public static void clearMobilePhone() {
        SPUtils.getInstance().remove("MobilePhone");
    }

    public static String getMobilePhone() {
        return SPUtils.getInstance().getString("MobilePhone");
    }

    public static void savePassword(String password) {
        SPUtils.getInstance().put("Password", password);
    }

    public static void clearPassword() {
        SPUtils.getInstance().remove("Password");
    }

    public static String getPassword() {
        return SPUtils.getInstance().getString("Password");
    }

    /**
     * Overloaded with the getter below: this stores the flag, and the no-argument form reads it
     * back, giving false if it was never stored.
     */
    public static void hasAutoLogin(boolean hasIn) {
        SPUtils.getInstance().put("hasLogin", hasIn);
    }

    public static boolean hasAutoLogin() {
        return SPUtils.getInstance().getBoolean("hasLogin");
    }

    /**
     * When no token is stored, this also starts LoginActivity but returns false, so the caller
     * must stop its own work itself.
     */
    public static boolean isLogin(Activity mActivity) {
        boolean isLogin = !TextUtils.isEmpty(MyApplication.getToken());
        if (!isLogin) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        }
        return isLogin;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(MyApplication.getToken());
    }
}
