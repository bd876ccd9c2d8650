// Stand-in for Umeng's SHARE_MEDIA (Umeng share and sign-in is not served here): the platforms the
// app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
