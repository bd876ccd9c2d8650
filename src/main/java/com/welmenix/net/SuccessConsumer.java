/*
 * An RxJava Consumer that casts each emitted item to BaseResponse and routes it by return code.
 * "200" goes to the subclass's onSuccess, and any other code goes to BaseView.onError along with
 * the message. "0014" also clears the stored token and opens the login screen. A static
 * UserInfoManager flag ensures that only the first such response triggers this.
 */
package com.welmenix.net;

import android.content.Context;
import android.content.Intent;

import com.welmenix.base.BaseResponse;
import com.welmenix.base.BaseView;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

public abstract class SuccessConsumer<T> implements Consumer<T> {
    private BaseView mBaseView;

    public SuccessConsumer(BaseView baseView, Context context) {
        mBaseView = baseView;
        this.context = context;
    }

    private final Context context;

    @Override
    public void accept(T response) throws Exception {
        // This cast is unchecked, so T must be a BaseResponse, or accept throws
        // ClassCastException.
        BaseResponse baseResponse = (BaseResponse) response;
        String code = baseResponse.getReturnCode();
        if (code.equals("200")) {
            onSuccess(response);
        } else {
            switch (code) {
                case("0014")://清除token并跳转登录页（只跳一次）
                    // The flag is set before navigating, so later "0014" responses skip clearing
                    // the token and opening login again until something resets it.
                    if (!UserInfoManager.isLoginDisable) {
                        UserInfoManager.isLoginDisable = true;
                        UserInfoManager.getInstance().setToken("");
                        Intent intent = new Intent();
                        // An implicit intent: it resolves to whichever activity declares this
                        // action with the DEFAULT category.
                        intent.setAction("com.android.sfere.feature.activity.login.LoginActivity");
                        intent.addCategory("android.intent.category.DEFAULT");
                        context.startActivity(intent);
                    }
                    break;
            }
            // Every non-200 code reaches the view, including "0014" after the login redirect.
            mBaseView.onError(code, baseResponse.getMsg());
        }
    }

    /**
     * Receives the original emitted object, not the cast BaseResponse.
     */
    public abstract void onSuccess(T response);
}
