/*
 * Holds three text values, type, SN and set, each with a getter and setter and no other behaviour.
 * Unlike SfereNetInfo it is not Serializable.
 */
package com.android.sfere.bean;

public class SfereTokenInfo {
    private String type;
    private String SN;
    private String set;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }
}
