// Stand-in for Qiyu's Unicorn (the customer-service chat is not served here): keeps what the app
// hands over, for whoever checks it, and opens no chat.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static String title;
    public static ConsultSource source;
    public static YSFUserInfo userInfo;

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Unicorn.title = title;
        Unicorn.source = source;
    }

    public static void updateOptions(YSFOptions options) {
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
    }
}
