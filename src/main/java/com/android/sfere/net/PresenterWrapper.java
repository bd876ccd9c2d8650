/*
 * Base presenter that adds an Api implementation from NetClient, which subclasses use through
 * mService to call endpoints.
 */
package com.android.sfere.net;

import android.content.Context;

import com.welmenix.base.BasePresenter;
import com.welmenix.base.BaseView;
import com.welmenix.net.NetClient;

public class PresenterWrapper<V extends BaseView> extends BasePresenter<V> {

    public Api mService = NetClient.getInstance(Api.class);

    public PresenterWrapper(Context context, V view) {
        super(context, view);
    }
}
