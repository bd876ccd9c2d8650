/*
 * One item in the exchange detail: id, title, thumb, Jifen, price, stock and sales. All of them
 * are kept as strings, so any arithmetic on price, stock or sales needs the text parsed first.
 */
package com.android.sfere.bean;

public class ExchangeDetailBean {
    private String Id;
    private String Title;
    private String Thumb;
    private String Jifen;
    private String Price;
    /**
     * Stock and Sales are text like the rest and are compared or counted only after parsing.
     */
    private String Stock;
    private String Sales;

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

    public String getJifen() {
        return Jifen;
    }

    public void setJifen(String Jifen) {
        this.Jifen = Jifen;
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

    public String getSales() {
        return Sales;
    }

    public void setSales(String Sales) {
        this.Sales = Sales;
    }
}
