/*
 * Holds the fields for cart edit and delete requests. putParams copies all four into params under
 * capitalised keys. Fields that were never set are put in as well, with a null value, since the
 * fragment reuses one instance and sets only some of them.
 */
package com.android.sfere.feature.fragment.cart;

import com.welmenix.base.MapParamsRequest;

public class CartReq extends MapParamsRequest {

    private String Id;
    private String Number;

    private String Ids;
    private String Numbers;

    public void setNumbers(String numbers) {
        Numbers = numbers;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public String getNumbers() {
        return Numbers;
    }

    public String getIds() {
        return Ids;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getId() {
        return Id;
    }

    public String getNumber() {
        return Number;
    }

    @Override
    protected void putParams() {
        params.put("Id", Id);
        params.put("Number", Number);
        params.put("Ids", Ids);
        params.put("Numbers", Numbers);
    }
}
