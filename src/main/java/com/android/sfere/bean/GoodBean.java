/*
 * Holds one goods entry as string values plus a check flag, through plain accessors with no logic.
 */
package com.android.sfere.bean;

public class GoodBean {

    private String Id;
    private String Title;
    private String Thumb;
    /**
     * Price is a string, so totals need it parsed first.
     */
    private String Price;
    private String GoodsId;

    /**
     * Category is declared further down; Java lets instance methods use a field declared anywhere
     * in the class body, so this compiles.
     */
    public void setCategory(String category) {
        Category = category;
    }

    public String getCategory() {
        return Category;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    private String Audit;
    /**
     * Audit and Ishot are strings rather than booleans, so any test of them compares string
     * values.
     */
    private String Ishot;
    private String Photo;
    private String Category;

    /**
     * check starts false and is not tied to any other field; only setCheck changes it.
     */
    private boolean check;

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setAudit(String audit) {
        Audit = audit;
    }

    public void setIshot(String ishot) {
        Ishot = ishot;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getAudit() {
        return Audit;
    }

    public String getIshot() {
        return Ishot;
    }

    public String getPhoto() {
        return Photo;
    }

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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }
}
