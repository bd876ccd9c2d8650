// Stand-in for Qiyu's YSFOptions (the customer-service chat is not served here): the chat's
// settings the app gives.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public OnMessageItemClickListener onMessageItemClickListener;
    public UICustomization uiCustomization;
}
