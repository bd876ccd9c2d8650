/*
 * Holds one page of GoodBean entries with an int count and an int page number, both 0 until set;
 * the same shape as CollectSeeBean except that Count is an int.
 */
package com.android.sfere.bean;

import java.util.List;

public class HomeGoodListBean {

    private int Count;
    private int PageNo;
    private List<GoodBean> Data;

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

    public List<GoodBean> getData() {
        return Data;
    }

    public void setData(List<GoodBean> Data) {
        this.Data = Data;
    }


}
