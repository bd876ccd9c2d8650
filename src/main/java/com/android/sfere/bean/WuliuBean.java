/*
 * Shipping info with a carrier title and a number field, both readable only through getters.
 */
package com.android.sfere.bean;

public class WuliuBean {
    private String ShipTitle;
    // Company code, sent as LogisticsCode.
    private String ShipNumber;

    public String getShipTitle() {
        return ShipTitle;
    }

    public String getShipNumber() {
        return ShipNumber;
    }
}
