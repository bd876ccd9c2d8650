/*
 * One home banner with an id, title, image and link flag, all strings. IsLink has a getter but no
 * setter, so only code that fills fields directly, such as deserialization, sets it.
 */
package com.android.sfere.bean;

public class BannerBean {
    private String Id;
    private String Title;
    private String Thumb;
    // "1" opens the banner page.
    private String IsLink;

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

    public String getIsLink() {
        return IsLink;
    }
}
