/*
 * Turns a ShareEntity into a Umeng web-link share through one shared instance. It builds a
 * thumbnail, wraps the link with the title and description, and starts a ShareAction on the
 * entity's platform. Each share callback switches to the UI thread to show a toast. Start, success
 * and error each post a ShareEvent on the default EventBus, while cancel only shows a toast.
 */
package com.android.sfere.widget;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.sfere.R;
import com.android.sfere.event.ShareEvent;
import com.welmenix.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

public class ShareManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ShareManager mShareManager = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return mShareManager;
    }

    public void share(final Activity activity, final ShareEntity entity) {
        UMImage image = null;
        // When StringUtil.isEmpty reports no image URL, the app launcher icon is used as the
        // thumbnail; otherwise the image is loaded from the URL.
        if (StringUtil.isEmpty(entity.imageurl)) {
            image = new UMImage(activity, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(activity, entity.imageurl);
        }
        // The shareUrl default is an empty string, so a caller that never sets it shares an empty
        // link.
        UMWeb web = new UMWeb(entity.shareUrl);//链接
        web.setTitle(entity.title);//标题
        web.setDescription(entity.content);//描述
        web.setThumb(image);  //缩略图
        // content is used twice: as the share text here and as the web description above.
        new ShareAction(activity)
                .withText(entity.content)
                .withMedia(web)

                .setPlatform(entity.share_media)//传入平台
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                        // Callbacks may arrive off the main thread, and a Toast needs the UI
                        // thread, so every callback hops there first.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "正在分享中...", Toast.LENGTH_LONG).show();
                                // An event is posted at start as well, so a subscriber usually
                                // gets two ShareEvents per share: one at start and one at success
                                // or error.
                                EventBus.getDefault().post(new ShareEvent());
                            }
                        });
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                                EventBus.getDefault().post(new ShareEvent());
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null throwable message is shown as "null" after the prefix.
                                Toast.makeText(activity, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                                Log.e("TAG", "run: " + throwable.getMessage());
                                EventBus.getDefault().post(new ShareEvent());
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancel posts no ShareEvent, unlike the other three callbacks.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }).share();
    }

    /*分享*/
    public static class ShareEntity {
        /**
         * Stays null until a SharePop target tap assigns a platform.
         */
        public SHARE_MEDIA share_media;
        public String content = "";
        public String shareUrl = "";
        public String title = "";
        /**
         * Null by default, which selects the launcher icon thumbnail.
         */
        public String imageurl = null;
    }
}
