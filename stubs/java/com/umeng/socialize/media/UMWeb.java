// Stand-in for Umeng's UMWeb (Umeng share and sign-in is not served here): the link a share
// carries.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
