package com.android.sfere.bean;

import com.google.gson.annotations.SerializedName;

public class VoltageInfo {
    private String set;
    private String type;
    private ParamsBean params;

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        @SerializedName("813")
        private double _$813;
        @SerializedName("811")
        private double _$811;

        public double getParam813() {
            return _$813;
        }

        public void setParam813(double _$813) {
            this._$813 = _$813;
        }

        public double getParam811() {
            return _$811;
        }

        public void setParam811(double _$811) {
            this._$811 = _$811;
        }
    }
}
