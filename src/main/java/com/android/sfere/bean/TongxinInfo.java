/*
 * Maps an object with set and type strings and a nested params object. The params object's numeric
 * keys are bound to Java fields through Gson's SerializedName, as in the header example.
 */
package com.android.sfere.bean;

import com.google.gson.annotations.SerializedName;

public class TongxinInfo {


    /**
     * set : UserSet
     * type : Web805
     * params : {"805":14,"806":20,"807":1}
     */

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
     * Keys such as 805 are not valid Java identifiers, so each one is bound by annotation to a
     * field prefixed with param. A Java field can be renamed freely, but the annotation value must
     * keep matching the key. A key missing from the data leaves its int at 0.
     */
    public static class ParamsBean {
        /**
         * 805 : 14
         * 806 : 20
         * 807 : 1
         */

        @SerializedName("805")
        private int param805;
        @SerializedName("806")
        private int param806;
        @SerializedName("807")
        private int param807;

        public int getParam805() {
            return param805;
        }

        public void setParam805(int param805) {
            this.param805 = param805;
        }

        public int getParam806() {
            return param806;
        }

        public void setParam806(int param806) {
            this.param806 = param806;
        }

        public int getParam807() {
            return param807;
        }

        public void setParam807(int param807) {
            this.param807 = param807;
        }
    }
}
