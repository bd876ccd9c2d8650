/*
 * Holds one page of promotions: an int count, the page number and a list of items. Each item has
 * an id, title, thumbnail, price, original price, sales and a date-time, all as text.
 * OriginalPrice and DateTime have getters only, and the other item fields also have setters.
 * Unlike the points and message pages, Count is an int here.
 */
package com.android.sfere.bean;

import java.util.List;

public class PromotionListBean {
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

    public static class DataBean {
        private String Id;
        private String Title;
        private String Thumb;
        /**
         * Prices are strings, so any sum or comparison needs a numeric parse first.
         */
        private String Price;
        private String OriginalPrice;
        private String Sales;
        // Epoch seconds: the start time on the upcoming tab, the end time otherwise.
        private String DateTime;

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

        public String getThumb() {
            return Thumb;
        }

        public void setThumb(String Thumb) {
            this.Thumb = Thumb;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public String getSales() {
            return Sales;
        }

        public void setSales(String Sales) {
            this.Sales = Sales;
        }

        /**
         * The value is in seconds, so it needs multiplying by 1000 for Java's millisecond time
         * APIs, for example "60" becomes 60000.
         */
        public String getDateTime() {
            return DateTime;
        }
    }
}
