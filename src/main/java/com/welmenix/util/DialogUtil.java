/*
 * Builds, without showing, an AlertDialog with a message, a positive button and, optionally, a
 * title and a negative button. Each button's click is routed to one listener.
 */
package com.welmenix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogUtil {

    /**
     * An empty title shows none; a null negativeText shows no negative button. The caller shows it.
     */
    public static Dialog createAlertDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, boolean cancelable, final DialogButtonClickListener listener) {
        // Both buttons call the listener directly, so it must not be null. When the dialog is
        // cancelable, back or an outside touch closes it without calling the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClick(dialog);
                    }
                });
        // TextUtils.isEmpty treats null and "" alike, so either leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // With a null negativeText no negative button is added, so onNegativeButtonClick is never
        // called.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeButtonClick(dialog);
                }
            });
        }
        return builder.create();
    }

    /**
     * Both methods must be implemented, even for dialogs without a negative button.
     */
    public interface DialogButtonClickListener {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }
}
