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

/**
 * Loads message pages and marks messages read. Results go back through MessageConstract.View.
 */
public class MessagePresenter extends PresenterWrapper<MessageConstract.View> implements MessageConstract.Presenter {
    public MessagePresenter(Context context, MessageConstract.View view) {
        super(context, view);
    }

    @Override
    public void getMessageList(PageReq req, SwipeRefreshLayout refreshLayout) {
        // No loading indicator while the swipe spinner shows. A null layout also skips it.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            mView.showLoading();
        // Stream errors are only printed, and no view method is called for them.
        add(mService.getMsgList(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<MsgsBean>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<MsgsBean> response) {
                // The loading indicator is hidden only on this success path.
                mView.hideLoading();
                mView.getMessageListSuc(response.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public void readMsg(ReadReq req) {
        // The view is told only on success. It then updates the row at its stored position.
        add(mService.msgsRead(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                mView.readMsgSuc();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }));
    }
}
