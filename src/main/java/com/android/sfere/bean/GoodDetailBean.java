/*
 * Holds a product's details: title, thumb, category name, price, stock, promotion window,
 * collected flag and a titled list of selectable SKU options. Every number is kept as a string, so
 * callers parse price, stock and times themselves. Each SKU entry carries its own price and stock,
 * plus a check flag that callers set through setCheck.
 */
package com.android.sfere.bean;

import java.util.List;

public class GoodDetailBean {
    private String Id;
    private String Title;
    private String Thumb;
    /**
     * Read only: there is no setter, so CategoryName is filled only by code that sets fields
     * directly.
     */
    private String CategoryName;
    private String Price;
    // Numeric text.
    private String Stock;
    // Promotion start and end, epoch seconds; "0" when not a promotion.
    private String StartTime;
    /**
     * EndTime follows the same epoch-seconds rule as StartTime.
     */
    private String EndTime;
    /**
     * Read through isCollect and written through setCollect; it stays false until set.
     */
    private boolean IsCollect;
    /**
     * There is only a getter; the SKU group is filled only by code that sets fields directly, such
     * as deserialization.
     */
    private ChooseGoodsSkuBean ChooseGoodsSku;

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

    public String getCategoryName() {
        return CategoryName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getStock() {
        return Stock;
    }

    public void setStock(String Stock) {
        this.Stock = Stock;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setCollect(boolean IsCollect) {
        this.IsCollect = IsCollect;
    }

    public ChooseGoodsSkuBean getChooseGoodsSku() {
        return ChooseGoodsSku;
    }

    /**
     * A titled group of SKU options: Title names the group and List holds the options.
     */
    public static class ChooseGoodsSkuBean {
        private String Title;
        private List<ListBean> List;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            private String Id;
            /**
             * Read only, like the other fields here without setters.
             */
            private String AttrTitle;
            /**
             * The option's own price, kept as text separate from the product's Price.
             */
            private String Price;
            // Numeric text.
            private String Stock;
            /**
             * A plain flag with a setter; it is false until setCheck is called.
             */
            private boolean check;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getAttrTitle() {
                return AttrTitle;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public String getStock() {
                return Stock;
            }

            public void setStock(String Stock) {
                this.Stock = Stock;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
