package com.galmeto.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * A plain confirm dialog: optional title, content, the confirm button in colorRes, and a cancel
 * button only when cancelText is not empty. cancelable lets Back or a tap outside close it.
 * Shown either by the 8-argument constructor or by CommDialog().CommDialog(...).
 */
public class CommDialog {

    public interface Callback {
        void onOK();

        void onCancel();
    }

    public CommDialog() {
    }

    public CommDialog(Context context, String title, String content, boolean cancelable, int colorRes,
                      String confirmText, String cancelText, Callback callback) {
        CommDialog(context, title, content, cancelable, colorRes, confirmText, cancelText, callback);
    }

    /** A confirm/cancel dialog with no title; content null leaves only the buttons. */
    public CommDialog(Context context, String content, int colorRes, Callback callback) {
        CommDialog(context, null, content, true, colorRes, "确认", "取消", callback);
    }

    public void CommDialog(Context context, String title, String content, boolean cancelable, int colorRes,
                           String confirmText, String cancelText, Callback callback) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (callback != null) callback.onOK();
                });
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (callback != null) callback.onCancel();
            });
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
