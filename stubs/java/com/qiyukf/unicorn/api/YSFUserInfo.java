// Stand-in for Qiyu's YSFUserInfo (the customer-service chat is not served here): the user's
// details, as a JSON list of key and value.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String data;
}
