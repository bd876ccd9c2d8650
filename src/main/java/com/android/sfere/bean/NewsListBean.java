/*
 * Wraps one page of NewsBean entries with its page number and count. getData returns the stored
 * list itself rather than a copy, so changes made through it show up here.
 */
package com.android.sfere.bean;

import java.util.List;

public class NewsListBean {
    private int PageNo;
    private int Count;
    private List<NewsBean> Data;

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setData(List<NewsBean> data) {
        Data = data;
    }

    public int getPageNo() {
        return PageNo;
    }

    public int getCount() {
        return Count;
    }

    public List<NewsBean> getData() {
        return Data;
    }
}
