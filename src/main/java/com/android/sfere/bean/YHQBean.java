/*
 * Describes a coupon: id, title, threshold and discount, validity times, category, status,
 * received flag and a check flag. Because it is Serializable, a whole coupon can be passed between
 * screens as an Intent extra. Money and ReduceMoney have getters only, while the other fields also
 * have setters.
 */
package com.android.sfere.bean;

import java.io.Serializable;

public class YHQBean implements Serializable {
    private String Id;
    private String Title;
    // Spending threshold.
    private String Money;
    // Discount, numeric text.
    private String ReduceMoney;
    private String StartTime;
    private String EndTime;
    // "0" means not stackable.
    private String Category;
    // 0 means greyed out and not selectable.
    private int Status;
    /**
     * The accessors are named isReceive and setReceive rather than after the field, so tools that
     * derive property names see "receive".
     */
    private boolean IsReceive;
    /**
     * This is a primitive boolean, so a new or deserialized coupon starts unchecked until setCheck
     * changes it.
     */
    private boolean check;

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

    public String getMoney() {
        return Money;
    }

    public String getReduceMoney() {
        return ReduceMoney;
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

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public boolean isReceive() {
        return IsReceive;
    }

    public void setReceive(boolean IsReceive) {
        this.IsReceive = IsReceive;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
