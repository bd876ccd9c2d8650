/*
 * Runs the two message requests through the shared network service and sends results back to the
 * view. Each stream is composed with the wrapper's transformer and its subscription handed to
 * `add`. Success goes through `SuccessConsumer` to the matching view callback. A thrown error
 * always reaches `onError` with a fixed user-facing message and an empty code.
 */
package com.android.sfere.feature.activity.message;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.MsgsBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReadReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class MessagePresenter extends PresenterWrapper<MessageConstract.View> implements MessageConstract.Presenter {
    public MessagePresenter(Context context, MessageConstract.View view) {
        super(context, view);
    }

    @Override
    public void getMessageList(PageReq req, SwipeRefreshLayout refreshLayout) {
        // During a swipe refresh the layout already shows a spinner, so the extra loading
        // indicator is only shown for other loads.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            mView.showLoading();
        add(mService.getMsgList(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<MsgsBean>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<MsgsBean> response) {
                // The loading indicator is hidden here only on success; the error path leaves it
                // to the view's `onError`.
                mView.hideLoading();
                mView.getMessageListSuc(response.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // The code is empty and the text fixed, so the view cannot tell which request
                // failed. `MessageActivity` works it out from its page state.
                mView.onError("", "请求失败，请稍后重试");
            }
        }));
    }

    @Override
    public void readMsg(ReadReq req) {
        // On success the view updates the row at its stored position.
        add(mService.msgsRead(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                mView.readMsgSuc();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.onError("", "请求失败，请稍后重试");
            }
        }));
    }
}
