/*
 * Stores the logged-in user's LoginVO as JSON under one key of the private "account" preferences.
 * Each read parses the stored text again, so isLogin and isVIP follow the latest setLoginData or
 * exitLogin. A missing key is what means logged out.
 */
package com.melnodex.xgplayer.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melnodex.xgplayer.activity.mApplication;
import com.melnodex.xgplayer.pay.common.vo.LoginVO;

/**
 * The logged-in user, kept as JSON in SharedPreferences. VIP is the server's "VIP" feature.
 */
public class CacheUtils {
    private static final String KEY_LOGIN = "login_data";

    private static SharedPreferences preferences() {
        return mApplication.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return getLoginData() != null;
    }

    public static boolean isVIP() {
        LoginVO loginData = getLoginData();
        // A user whose feature list is missing counts as not VIP instead of throwing.
        return loginData != null && loginData.getUserFeatures() != null
                && loginData.getUserFeatures().contains("VIP");
    }

    public static LoginVO getLoginData() {
        // With no saved key, getString gives null and Gson's fromJson returns null for it, so a
        // logged-out user yields null.
        return new Gson().fromJson(preferences().getString(KEY_LOGIN, null), LoginVO.class);
    }

    public static void setLoginData(LoginVO loginData) {
        // apply updates the in-memory preferences at once, so a getLoginData right after already
        // sees the new user.
        preferences().edit().putString(KEY_LOGIN, new Gson().toJson(loginData)).apply();
    }

    public static void exitLogin() {
        preferences().edit().remove(KEY_LOGIN).apply();
    }
}
