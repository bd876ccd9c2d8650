/*
 * Holds an id and a title as text, each read and written through its own getter and setter, with
 * no other logic.
 */
package com.android.sfere.bean;

public class IndustryBean {
    private String Id;
    private String Title;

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
}
