/*
 * Carries one page of a points history: a total kept as text, the page number as an int, and a
 * list of entries. Each entry has a type, a points amount, a remark and a timestamp, all as
 * strings. There are only getters and setters, so any parsing of the numeric strings is up to the
 * caller.
 */
package com.android.sfere.bean;

import java.util.List;

public class JifenBean {
    /**
     * Count is a String while PageNo is an int, so the two need different handling before they are
     * compared or added.
     */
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
     * Jifen and Timeline are strings, so arithmetic or date formatting needs a parse first, for
     * example "60" seconds becoming 60000 ms.
     */
    public static class DataBean {
        // "1" earned, anything else spent.
        private String Type;
        private String Jifen;
        private String Remark;
        // Epoch seconds.
        private String Timeline;

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getJifen() {
            return Jifen;
        }

        public void setJifen(String Jifen) {
            this.Jifen = Jifen;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getTimeline() {
            return Timeline;
        }

        public void setTimeline(String Timeline) {
            this.Timeline = Timeline;
        }
    }
}
