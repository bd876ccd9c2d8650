package com.welmenix.base;

/**
 * What every presenter's view offers: a loading state and the error of a failed call.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onError(String code, String msg);
}
