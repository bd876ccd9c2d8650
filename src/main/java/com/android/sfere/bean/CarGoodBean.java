/*
 * Carries one row of data: several values kept as strings, an int status and two boolean flags,
 * all read and written through plain accessors with no validation or derived values.
 */
package com.android.sfere.bean;

public class CarGoodBean {

    private String Title;
    private String Thumb;
    /**
     * Price and Number are strings, so any sum or comparison must parse them first; a non-numeric
     * value is stored exactly as given.
     */
    private String Price;
    private String Number;
    private String GoodsId;
    private String GoodsSkuSingleId;
    private String Id;
    private String GoodsAttribute;
    private int Status;
    /**
     * Both flags start false for every new instance and change only through setCheck and setEdit.
     */
    private boolean check;
    private boolean isEdit;

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The parameter is named edit but it writes the isEdit field, which isEdit() returns.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEdit() {
        return isEdit;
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

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getGoodsSkuSingleId() {
        return GoodsSkuSingleId;
    }

    public void setGoodsSkuSingleId(String GoodsSkuSingleId) {
        this.GoodsSkuSingleId = GoodsSkuSingleId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        GoodsAttribute = goodsAttribute;
    }

    public String getGoodsAttribute() {
        return GoodsAttribute;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
