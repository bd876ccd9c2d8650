/*
 * Holds one page of messages: a total kept as text, the page number, and a list of entries, each
 * with an id, a title and a read flag. There are only getters and setters.
 */
package com.android.sfere.bean;

import java.util.List;

public class MsgsBean {
    private String Count;
    private int PageNo;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * The read flag is a String, so a check must compare text, as in "1".equals(getIsRead()),
     * rather than numbers.
     */
    public static class DataBean {
        private String Id;
        private String Title;
        // "0" unread, "1" read.
        private String IsRead;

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

        public String getIsRead() {
            return IsRead;
        }

        public void setIsRead(String IsRead) {
            this.IsRead = IsRead;
        }
    }
}
