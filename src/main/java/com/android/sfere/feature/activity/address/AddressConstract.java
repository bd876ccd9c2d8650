package com.android.sfere.feature.activity.address;

import com.android.sfere.bean.AddressBean;
import com.android.sfere.net.req.AddressReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

/**
 * Contract for the address list. After a delete or a new default the screen loads the list again.
 */
public interface AddressConstract {
    interface View extends BaseView {
        void getAddressListSuc(List<AddressBean> list);

        void deleteAddressSuc();

        void setDefaultSuc();
    }

    interface Presenter extends IClear {
        void getAddressList();

        void deleteAddress(String id);

        /**
         * Sends the whole address back with IsDefault "1", since the update replaces every field.
         */
        void setDefault(AddressReq req);
    }
}
