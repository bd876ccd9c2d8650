/*
 * Sets the JPush alias for the stored user and retries on code 6002 while the device is online.
 * initOnApplication initialises JPush and calls setAlias when a user exists; the shared callback
 * then posts a delayed message, and the handler calls setAliasAndTags with the same alias and
 * callback, so retries repeat every 6000 ms until another code returns or the network drops.
 */
package com.android.sfere.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import java.util.Set;

public class JpushManager {
    private static final int MSG_SET_ALIAS = 1001;

    private static JpushManager ourInstance = new JpushManager();

    public static JpushManager getInstance() {
        return ourInstance;
    }

    /**
     * Uses mHandler, declared below, only when a result arrives, by which time both fields are
     * set.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 超时，有网络时延迟重试
                    if (ExampleUtil.isConnected(AppUtil.INSTANCE)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 6000L);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Bound to the Looper of the thread that first loads this class, so that thread must have one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(AppUtil.INSTANCE, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };


    private JpushManager() {
    }

    /**
     * 设置别名
     */
    public void setAlias(String id) {
        JPushInterface.setAlias(AppUtil.INSTANCE, id, mAliasCallback);
    }

    public void initOnApplication(Context context) {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context);        // 初始化 JPush

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        if(userInfo != null){
            setAlias(userInfo.getId());
        }
    }
}
