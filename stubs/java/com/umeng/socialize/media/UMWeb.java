// Stand-in for Umeng's UMWeb (Umeng share and sign-in is not served here): the link a share
// carries, with its title.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
