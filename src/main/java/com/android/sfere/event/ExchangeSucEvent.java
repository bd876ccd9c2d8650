package com.android.sfere.event;

public class ExchangeSucEvent {
    // The new points balance, shown as text.
    private String jifen;

    public ExchangeSucEvent(String jifen) {
        this.jifen = jifen;
    }

    public String getJifen() {
        return jifen;
    }
}
