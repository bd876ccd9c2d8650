/*
 * Forms a three-level region tree in which each top-level JsonBean holds cities and each city
 * holds counties, every level with an id and a name. Only getters exist, so the fields are never
 * written from code shown here.
 */
package com.android.sfere.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

public class JsonBean implements IPickerViewData {
    private String areaId;
    private String areaName;
    private List<CitiesBean> cities;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    /**
     * The picker shows areaName for each top-level entry, and a name that was never filled comes
     * back as null.
     */
    @Override
    public String getPickerViewText() {
        return areaName;
    }

    public static class CitiesBean {
        private String areaId;
        private String areaName;
        private List<CountiesBean> counties;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<CountiesBean> getCounties() {
            return counties;
        }

        /**
         * The inner levels don't implement IPickerViewData, so they expose their names through
         * toString instead.
         */
        @Override
        public String toString() {
            return areaName;
        }

        public static class CountiesBean {
            private String areaId;
            private String areaName;

            public String getAreaId() {
                return areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            @Override
            public String toString() {
                return areaName;
            }
        }
    }
}
