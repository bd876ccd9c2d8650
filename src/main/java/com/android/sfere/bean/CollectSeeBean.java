/*
 * Holds one page of GoodBean entries with a page number and a count; Count is kept as a string
 * here, while PageNo is an int that reads 0 until set.
 */
package com.android.sfere.bean;

import java.util.List;

public class CollectSeeBean {

    private String Count;
    private int PageNo;
    private List<GoodBean> Data;


    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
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
