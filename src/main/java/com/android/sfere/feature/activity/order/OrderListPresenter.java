/*
 * Fetches the order counts behind the order list's tab dots. getOrderStatistics calls the
 * inherited service, applies the inherited transformer and hands the response data to the view.
 * Any error is logged and reported through onError with an empty code and a generic retry message.
 */
package com.android.sfere.feature.activity.order;

import android.content.Context;

import com.android.sfere.bean.OrderStatisticsbean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class OrderListPresenter extends PresenterWrapper<OrderListConstract.View> implements OrderListConstract.Presenter {

    public OrderListPresenter(Context context, OrderListConstract.View view) {
        super(context, view);
    }

    @Override
    public void getOrderStatistics() {
        // The subscription goes to the inherited add instead of being kept in this class.
        add(mService.getOrderStatistics()
                .compose(this.<BaseResponse<OrderStatisticsbean>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<OrderStatisticsbean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<OrderStatisticsbean> response) {
                        mView.getOrderStatisticsSuc(response.getData());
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
