/*
 * A home entry tile: a Type code string and a Thumb image, with getters and setters only.
 */
package com.android.sfere.bean;

public class HomeEnterBean {
    // "1" flash sale, "2" hot, "3" new.
    private String Type;
    private String Thumb;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }
}
