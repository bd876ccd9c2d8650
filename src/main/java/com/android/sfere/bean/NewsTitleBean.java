/*
 * Describes a news category with an int id and a name. The name has a getter but no setter.
 */
package com.android.sfere.bean;

public class NewsTitleBean {
    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }
}
