/*
 * Create with wrap, install the result as the dialog's dismiss listener, then call bindToDialog so
 * the window-detach hook gets registered. The wrapped listener is called only from that hook;
 * onDismiss merely clears the shared field. The order of events therefore decides the outcome. If
 * the window detaches first, the listener runs once. If onDismiss runs first, the field is already
 * null at detach and the listener is not called.
 */
package com.allalix.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Wraps a {@link DialogInterface.OnDismissListener} so that it is invoked once, when the
 * dialog's window is detached.
 */
public final class OnDismissForwarder implements DialogInterface.OnDismissListener {

    private DialogInterface.OnDismissListener dismissListener;

    private OnDismissForwarder(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static OnDismissForwarder wrap(DialogInterface.OnDismissListener dismissListener) {
        return new OnDismissForwarder(dismissListener);
    }

    /**
     * dialog is final so the anonymous listener can capture it and pass it to onDismiss.
     */
    public void bindToDialog(final Dialog dialog) {
        // Below API 18 (JELLY_BEAN_MR2) no hook is added, so the wrapped listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {
                            // Do nothing
                        }

                        @Override
                        public void onWindowDetached() {
                            if (dismissListener != null) {
                                dismissListener.onDismiss(dialog);
                                // Nulled after the call so that a repeated detach cannot call it
                                // again.
                                dismissListener = null;
                            }
                        }
                    });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is only invoked from onWindowDetached; here it is just dropped.
        if (dismissListener != null) {
            dismissListener = null;
        }
    }
}
