/*
 * Prefixes each message with the printer code registered for the subclass's tag, so
 * TagPrefixInterceptor can strip it and route the line to that tag's printer.
 */
package com.allalix.commonlog;

import android.text.TextUtils;

public abstract class BaseLogger {


    public abstract String getTag();

    public void log(String msg) {
        // getEnabled() stays false until YxLogger.init runs, so calls made before init return
        // here.
        if (!YxLogger.getInstance().getEnabled()) return;
        if (TextUtils.isEmpty(msg)) return;
        try {
            // For example, if this tag's printer was registered first its code is "1_", so "hello"
            // is sent as "1_hello"; any exception while logging is dropped and never reaches the
            // caller.
            YxLogger.getInstance().getLogger().e(YxLogger.getInstance().getRegistry().getPrinterCode(getTag()) + msg);
        } catch (Exception e) {
            // ignored
        }
    }
}
