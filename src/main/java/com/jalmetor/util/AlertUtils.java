/*
 * Shows alert dialogs in the given context. The "once" methods share one static slot across all
 * instances: a dialog is shown only when the slot is empty or its dialog is no longer showing, and
 * dismissOnceAlert closes and empties the slot.
 */
package com.jalmetor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs. The "once" alerts show one at a time: while one is up, another is not shown.
 */
public class AlertUtils {
    /**
     * Static, so it holds the last once-dialog, and with it its context, for the whole process
     * until dismissOnceAlert runs.
     */
    private static Dialog onceDialog;
    private final Context context;

    public AlertUtils(Context context) {
        this.context = context;
    }

    public void alert(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    public void alertOnceForNotice(String title, String message, boolean cancelable,
                                   DialogInterface.OnClickListener onOk) {
        alertOnce(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton("确定", onOk).create());
    }

    public void alertOnce(Dialog dialog) {
        // A dialog skipped here is never shown, and its onOk is never called.
        if (onceDialog != null && onceDialog.isShowing()) {
            return;
        }
        onceDialog = dialog;
        dialog.show();
    }

    public static void dismissOnceAlert() {
        if (onceDialog != null && onceDialog.isShowing()) {
            onceDialog.dismiss();
        }
        onceDialog = null;
    }
}
