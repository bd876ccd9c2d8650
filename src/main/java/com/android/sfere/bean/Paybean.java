/*
 * Holds a ThirdPay int and a Sign value typed as Object, so callers must check its runtime type
 * before casting it.
 */
package com.android.sfere.bean;

public class Paybean {
    private int ThirdPay;
    private Object Sign;

    public int getThirdPay() {
        return ThirdPay;
    }

    public void setThirdPay(int thirdPay) {
        ThirdPay = thirdPay;
    }

    public void setSign(Object sign) {
        Sign = sign;
    }

    public Object getSign() {
        return Sign;
    }
}
