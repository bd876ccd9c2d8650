/*
 * Carries one news entry as four strings, Title, Simple, Thumb and Id, matching the keys in the
 * header comment. Each has a plain getter and setter.
 */
package com.android.sfere.bean;

/**
 Title            string
 Simple          string
 Thumb           string
 Id               string
 */

public class NewsBean {
    /**
     * Fields keep the capitalized spelling of the header keys. The setters store whatever they get
     * without checks, so null passes straight through.
     */
    private String Title;
    private String Simple;
    private String Thumb;
    private String Id;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSimple() {
        return Simple;
    }

    public void setSimple(String simple) {
        Simple = simple;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

}
