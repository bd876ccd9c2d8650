/*
 * A key-value pair of text set in the constructor. The value can be changed later, but key has
 * neither a getter nor a setter.
 */
package com.android.sfere.bean;

public class YSFUser {
    private String key;
    private String value;

    public YSFUser(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
