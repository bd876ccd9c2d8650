/*
 * Wraps a single list of CarGoodBean rows that is null until setGoods stores the given list
 * reference.
 */
package com.android.sfere.bean;

import java.util.List;

public class CartBean {

    private List<CarGoodBean> Goods;

    public List<CarGoodBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<CarGoodBean> Goods) {
        this.Goods = Goods;
    }
}
