package com.welmenix.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmenix.util.AppUtil;
import com.welmenix.util.GsonUtil;

/**
 * The logged-in user and the token, kept in SharedPreferences. getUserInfo returns one cached
 * instance, which screens edit in place; null when no user is stored.
 */
public class UserInfoManager {
    private static final String PREFS = "user";
    private static final String KEY_USER = "user_info";
    private static UserInfoManager instance;

    /** Set once a "0014" has sent the user to the login screen; a new login clears it. */
    public static boolean isLoginDisable;

    private UserInfo userInfo;

    private UserInfoManager() {
        userInfo = GsonUtil.parseJson(prefs().getString(KEY_USER, null), UserInfo.class);
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppUtil.INSTANCE.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        prefs().edit().putString(KEY_USER, userInfo == null ? null : GsonUtil.toJsonStr(userInfo)).apply();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A reload of the user's info carries no token: the stored one is kept.
     */
    public void setUserInfo(UserInfo info) {
        if (info != null && TextUtils.isEmpty(info.getToken())) {
            info.setToken(getToken());
        } else if (info != null) {
            isLoginDisable = false;
        }
        userInfo = info;
        save();
    }

    public String getToken() {
        return userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken();
    }

    public void setToken(String token) {
        if (userInfo == null) {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            userInfo = new UserInfo();
        }
        userInfo.setToken(token);
        save();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** Log-out: the user and the token are forgotten, here and in storage. */
    public void clear() {
        userInfo = null;
        save();
    }
}
