/*
 * Handler that forwards each message to a wrapped handler and logs any Throwable that the wrapped
 * handler throws. This keeps a failure while handling a toast message from propagating out of the
 * message loop.
 */
package com.allalix.fudao.utils2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ToastHandlerProxy extends Handler {
    private Handler handler;

    public ToastHandlerProxy(Handler handler) {
        this.handler = handler;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        try {
            this.handler.handleMessage(message);
        } catch (Throwable error) {
            Log.e("ToastHandlerProxy", "toast error: " + error.getMessage());
        }
    }
}
