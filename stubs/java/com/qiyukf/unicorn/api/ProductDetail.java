// Stand-in for Qiyu's ProductDetail (the customer-service chat is not served here): the product
// card a chat carries.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    public String title;
    public String desc;
    public String note;
    public String picture;
    public String url;
    public int show;
    public boolean alwaysSend;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
