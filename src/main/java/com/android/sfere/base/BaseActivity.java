/*
 * Gives each screen a context field, one reusable loading dialog, toasts and alert dialogs. Errors
 * reported through BaseView hide the loading dialog and toast the message, and onDestroy dismisses
 * the dialog before the screen goes.
 */
package com.android.sfere.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welmenix.base.BaseView;
import com.welmenix.util.DialogUtil;

/**
 * The screens' base. Subclasses set their own content view, bind their views and register with
 * EventBus themselves.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {
    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only here, so subclasses must call super.onCreate before they use it.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy means no dialog is left showing once the screen is
        // gone.
        hideLoading();
        super.onDestroy();
    }

    /** One dialog for the screen, shown once however often this is called. */
    @Override
    public void showLoading() {
        // A finishing screen can no longer show a dialog, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            // Only outside touches are blocked; cancelable is left at its default, so the back key
            // can still close the dialog.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never made or is already hidden, so it can be called
        // any number of times.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideDialog() {
        hideLoading();
    }

    @Override
    public void onError(String code, String msg) {
        // The spinner is hidden first; with an empty msg no toast follows, so the screen simply
        // stops loading.
        hideLoading();
        showToast(msg);
    }

    /** An empty message shows nothing. */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoft(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The view must be attached to a window for its token to work; with flags 0 the keyboard
        // is hidden no matter how it was opened.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A dialog that must be answered: one "确定" button, no cancel. */
    public void showAlertDialog(String title, String msg, DialogUtil.DialogButtonClickListener listener) {
        showAlertDialog(title, msg, "确定", null, false, listener);
    }

    public void showAlertDialog(String title, String msg, String positiveText, String negativeText,
                                boolean cancelable, DialogUtil.DialogButtonClickListener listener) {
        // Builds and shows the dialog at once; the listener receives the button taps.
        DialogUtil.createAlertDialog(this, title, msg, positiveText, negativeText, cancelable, listener).show();
    }
}
