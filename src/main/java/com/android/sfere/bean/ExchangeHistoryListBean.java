/*
 * Holds one page of entries: an int count, an int page number and a list of nested DataBean rows,
 * each a set of string values plus an int order status.
 */
package com.android.sfere.bean;

import java.util.List;

public class ExchangeHistoryListBean {

    /**
     * Count and PageNo are ints that read 0 until set, so a new instance reports 0 for both and a
     * null Data list.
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
     * Static nested, so rows can be created without an outer instance; unlike the Serializable
     * beans nearby it does not implement Serializable.
     */
    public static class DataBean {

        private String Id;
        private String Title;
        private String Timeline;
        /**
         * JifenAmount is a string here, whereas ExchangeConfirmBean keeps its JifenAmount as an
         * int, so moving a value between them needs conversion.
         */
        private String JifenAmount;
        private String GoodsTitle;
        private String GoodsImage;
        /**
         * Order status is an int that reads 0 when never set.
         */
        private int OrderStatus;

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

        public String getTimeline() {
            return Timeline;
        }

        public void setTimeline(String Timeline) {
            this.Timeline = Timeline;
        }

        public String getJifenAmount() {
            return JifenAmount;
        }

        public void setJifenAmount(String JifenAmount) {
            this.JifenAmount = JifenAmount;
        }

        public String getGoodsTitle() {
            return GoodsTitle;
        }

        public void setGoodsTitle(String GoodsTitle) {
            this.GoodsTitle = GoodsTitle;
        }

        public String getGoodsImage() {
            return GoodsImage;
        }

        public void setGoodsImage(String GoodsImage) {
            this.GoodsImage = GoodsImage;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }
    }
}
