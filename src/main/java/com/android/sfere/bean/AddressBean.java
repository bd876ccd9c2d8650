/*
 * Holds one delivery address as strings: receiver, mobile, province, city, area, street address,
 * region text and a default flag. It is Serializable, so it can be put into an Intent or a Bundle
 * and passed between screens.
 */
package com.android.sfere.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String Id;
    private String Receive;
    private String Mobile;
    private String Province;
    private String City;
    private String Area;
    private String Address;
    // Region text, shown in front of Address.
    private String AddressRemark;
    // "1" marks the default address.
    private String IsDefault;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getReceive() {
        return Receive;
    }

    public void setReceive(String Receive) {
        this.Receive = Receive;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    /**
     * Read only: there is no setter, so only code that fills fields directly, such as
     * deserialization, sets AddressRemark.
     */
    public String getAddressRemark() {
        return AddressRemark;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    /**
     * Setting a value other than "1" makes the address not the default.
     */
    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }
}
