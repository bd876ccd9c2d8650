/*
 * One page of FAQ results: the total Count, the PageNo that was fetched and that page's Data
 * entries, each holding an id and a title.
 */
package com.android.sfere.bean;

import java.util.List;

public class FaqsBean {
    /**
     * Count and PageNo are ints, so either one stays 0 until it is set.
     */
    private int Count;
    private int PageNo;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Each entry carries only an Id and a Title.
     */
    public static class DataBean {
        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
