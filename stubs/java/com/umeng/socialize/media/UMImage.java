// Stand-in for Umeng's UMImage (Umeng share and sign-in is not served here): a share's picture,
// from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
