/*
 * Holds one page of JifenGoodBean entries with an int count and an int page number, both 0 until
 * set, and a list that stays null until setData stores it.
 */
package com.android.sfere.bean;

import java.util.List;

public class JifenGoodListBean {

    private int Count;
    private int PageNo;
    private List<JifenGoodBean> Data;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public List<JifenGoodBean> getData() {
        return Data;
    }

    public void setData(List<JifenGoodBean> Data) {
        this.Data = Data;
    }


}
