/*
 * Holds the text fields set and type plus a params object. Gson's @SerializedName maps the JSON
 * keys "813" and "811", which are not valid Java identifiers, onto param813 and param811.
 */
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

    /**
     * Both values are primitive doubles, so a key missing from the JSON leaves 0.0 rather than
     * null, and that can't be told apart from a real zero.
     */
    public static class ParamsBean {
        @SerializedName("813")
        private double param813;
        @SerializedName("811")
        private double param811;

        public double getParam813() {
            return param813;
        }

        public void setParam813(double param813) {
            this.param813 = param813;
        }

        public double getParam811() {
            return param811;
        }

        public void setParam811(double param811) {
            this.param811 = param811;
        }
    }
}
