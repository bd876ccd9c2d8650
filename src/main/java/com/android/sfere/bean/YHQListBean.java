/*
 * Holds one page of coupons: an int count, the page number and a list of YHQBean. Each entry is
 * the same Serializable coupon type used on its own elsewhere.
 */
package com.android.sfere.bean;

import java.util.List;

public class YHQListBean {
    private int Count;
    private int PageNo;
    private List<YHQBean> Data;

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

    public List<YHQBean> getData() {
        return Data;
    }

    public void setData(List<YHQBean> Data) {
        this.Data = Data;
    }
}
