package com.android.sfere.bean;

import com.google.gson.annotations.SerializedName;

public class CurrentInfo {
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
        @SerializedName("814")
        private double _$814;
        @SerializedName("812")
        private double _$812;

        public double getParam814() {
            return _$814;
        }

        public void setParam814(double _$814) {
            this._$814 = _$814;
        }

        public double getParam812() {
            return _$812;
        }

        public void setParam812(double _$812) {
            this._$812 = _$812;
        }
    }
}
