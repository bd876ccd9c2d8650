/*
 * Holds a single string value, Jifen, behind a getter and setter.
 */
package com.android.sfere.bean;

/**
 * 签到实体类
 */

public class Signbean {
    private String Jifen;

    public String getJifen() {
        return Jifen;
    }

    public void setJifen(String jifen) {
        Jifen = jifen;
    }
}
