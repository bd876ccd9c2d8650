// Stand-in for Qiyu's ConsultSource (the customer-service chat is not served here): where a chat
// starts from, its greeting and the product it is about.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public String prompt;
    public ProductDetail productDetail;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
