package com.android.sfere.feature.activity.address;

import com.android.sfere.net.req.AddressReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

/**
 * Contract for the add/edit address screen: a request without an Id creates, one with an Id edits.
 */
public interface EditAddressConstract {
    interface View extends BaseView {
        void createAddressSuc();

        void editAddressSuc();
    }

    interface Presenter extends IClear {
        void createAddress(AddressReq req);

        void editAddress(AddressReq req);
    }
}
