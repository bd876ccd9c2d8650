package com.android.sfere.feature.fragment.cart;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.CartBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

/**
 * Contract between the cart screen and its presenter.
 */
public interface CartConstract {


    public interface View extends BaseView {
        void getCartListSuc(CartBean bean);
        //删除多个购物车商品
        void deleteCartGoodSuc();
        //    购物车清空
        void clearCartSuc();

        /**
         * num is the new quantity and position is the row index in the cart list.
         */
        void editCartListSuc(int num,int position);

        void confirmOrderSuc(Confirmbean confirmbean);
    }

    interface Presenter extends IClear{
        void getCartList(SwipeRefreshLayout refreshLayout);

        void deleteCartGood(CartReq cartReq);

        void clearCart();

        /**
         * position is the row index, which comes back in editCartListSuc.
         */
        void editCartList(int position,CartReq cartReq);

        void confirmOrder(ConfirmOrderReq req);
    }






}
