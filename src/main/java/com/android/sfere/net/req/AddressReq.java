package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class AddressReq extends MapParamsRequest {

    /**
     * Every field here starts as an empty string, so an unset value is put as "" rather than null;
     * Id is put even when it is empty.
     */
    private String Id = "";

    public void setId(String id) {
        Id = id;
    }

    private String Receive = "";

    public void setReceive(String receive) {
        Receive = receive;
    }

    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Province = "";

    public void setProvince(String province) {
        Province = province;
    }

    private String City = "";

    public void setCity(String city) {
        City = city;
    }

    private String Area = "";

    public void setArea(String area) {
        Area = area;
    }

    private String Address = "";

    public void setAddress(String address) {
        Address = address;
    }

    private String IsDefault = "";

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    @Override
    protected void putParams() {
        // Keys are string literals, so renaming a field leaves its key unchanged.
        params.put("Id", Id);
        params.put("Receive", Receive);
        params.put("Mobile", Mobile);
        params.put("Province", Province);
        params.put("City", City);
        params.put("Area", Area);
        params.put("Address", Address);
        params.put("IsDefault", IsDefault);
    }
}
