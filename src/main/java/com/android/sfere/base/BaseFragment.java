/*
 * Gives fragments the same loading, error and toast behaviour as the screens' base. The context
 * comes from onAttach, and the dialog is built on the host activity.
 */
package com.android.sfere.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmenix.base.BaseView;
import com.welmenix.util.DialogUtil;

/**
 * The tabs' and pages' base. Subclasses inflate, bind and register with EventBus themselves. It
 * keeps its own loading dialog, since its host may be a plain FragmentActivity.
 */
public class BaseFragment extends Fragment implements BaseView {
    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so mContext is null before the fragment is attached.
        mContext = context;
    }

    @Override
    public void showLoading() {
        // A detached or finishing host cannot show a dialog, so the call is dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(String code, String msg) {
        hideLoading();
        showToast(msg);
    }

    /** An empty message shows nothing. */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The toast uses mContext, so the fragment must be attached.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAlertDialog(String title, String msg, String positiveText, String negativeText,
                                boolean cancelable, DialogUtil.DialogButtonClickListener listener) {
        // Must be called while attached, since the dialog is built on mContext.
        DialogUtil.createAlertDialog(mContext, title, msg, positiveText, negativeText, cancelable, listener).show();
    }
}
