/*
 * Pairs a register id with its reading as text. The constructor sets both values, and either one
 * can be replaced later through its setter.
 */
package com.android.sfere.bean;

public class MeasureInfo {
    // Register id, "01".."30".
    private String Id;
    // null when there is no reading.
    private String Value;

    public MeasureInfo(String Id, String Value) {
        this.Id = Id;
        this.Value = Value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
