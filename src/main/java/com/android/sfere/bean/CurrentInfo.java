/*
 * Holds set, type and a params object. The params' JSON keys are numbers, so Gson's SerializedName
 * maps each key to a named double field.
 */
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
        /**
         * Without SerializedName, Gson would look for a key named param814; a key missing from the
         * JSON leaves the value at 0.0.
         */
        @SerializedName("814")
        private double param814;
        /**
         * The same mapping applies here, from key "812" to param812.
         */
        @SerializedName("812")
        private double param812;

        public double getParam814() {
            return param814;
        }

        public void setParam814(double param814) {
            this.param814 = param814;
        }

        public double getParam812() {
            return param812;
        }

        public void setParam812(double param812) {
            this.param812 = param812;
        }
    }
}
