// Stand-in for Qiyu's UICustomization (the customer-service chat is not served here): the avatars
// of the chat.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
}
