// Stand-in for Umeng's ShareAction (Umeng share and sign-in is not served here): a share to the
// chosen platform starts and succeeds at once; nothing leaves the device. The last share's
// platform and link are kept for whoever checks them.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public static SHARE_MEDIA lastPlatform;
    public static UMWeb lastWeb;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastPlatform = platform;
        lastWeb = web;
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
