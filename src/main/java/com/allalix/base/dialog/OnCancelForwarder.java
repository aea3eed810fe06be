/*
 * Create an instance with wrap, install it as the dialog's cancel listener, and call bindToDialog
 * once the dialog has a window, because that call reaches through getWindow() to the decor view.
 * The wrapped listener sits in one mutable field shared by onCancel and the detach callback.
 * Whichever of the two runs first clears it, and every later cancel is then a no-op.
 */
package com.allalix.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Wraps a {@link DialogInterface.OnCancelListener}: the cancel is forwarded at most once,
 * and the listener is dropped when the dialog's window is detached.
 */
public final class OnCancelForwarder implements DialogInterface.OnCancelListener {

    private DialogInterface.OnCancelListener cancelListener;

    private OnCancelForwarder(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static OnCancelForwarder wrap(DialogInterface.OnCancelListener cancelListener) {
        return new OnCancelForwarder(cancelListener);
    }

    public void bindToDialog(Dialog dialog) {
        // OnWindowAttachListener exists only from API 18 (JELLY_BEAN_MR2); on older versions
        // nothing is registered, and only a cancel releases the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {
                            // Do nothing
                        }

                        @Override
                        public void onWindowDetached() {
                            if (cancelListener != null) {
                                cancelListener = null;
                            }
                        }
                    });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
            // Cleared after forwarding, so a second cancel on the same dialog does nothing.
            cancelListener = null;
        }
    }
}
