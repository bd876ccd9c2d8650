/*
 * Pairs the confirm-order screen's callbacks with the presenter calls that trigger them. buyGood
 * answers through buyGoodSuc, confirmOrder through confirmOrderSuc, and payByThrid through
 * payByThridSuc.
 */
package com.android.sfere.feature.activity.confirm;

import com.android.sfere.bean.BuyGoodBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.net.req.ConfirmReq;
import com.android.sfere.net.req.PayReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.Map;

public interface ConfirmOrderConstract {
    interface View extends BaseView {
        void buyGoodSuc(BuyGoodBean buyGoodBean);
        
        void confirmOrderSuc(Confirmbean bean);           //refresh订单确认页
        
        void payByThridSuc(Paybean paybean);
    }
    
    interface Presenter extends IClear {
        void buyGood(ConfirmReq req);
        
        void confirmOrder(ConfirmOrderReq req);
        
        void payByThrid(PayReq req);
        
        /**
         * wxpay takes the untyped sign object from Paybean. alipay takes it as a string, and
         * parseAlipayResult takes the map the Alipay SDK returns.
         */
        void wxpay(Object sign);
        
        void alipay(String sign);
        
        void parseAlipayResult(Map<String, String> result);
    }
}
