package com.allalix.commonlog;

import com.elvishew.xlog.interceptor.Interceptor;

public class TagPrefixInterceptor implements Interceptor {
    /**
     * Process the log item before it is output to the destination.
     *
     * @param item the log item to be processed.
     * @return the processed log item.
     */
    @Override
    public com.elvishew.xlog.LogItem intercept(com.elvishew.xlog.LogItem item) {
        // The first two characters may be the printer code added by BaseLogger
        if (item.msg.length() > 2) {
            // Codes from PrinterRegistry are always two characters, such as "3_".
            String prefix = item.msg.substring(0, 2);
            String printer = YxLogger.getInstance().getRegistry().getPrinterName(prefix);
            // An unknown prefix leaves the item unchanged, so ordinary messages keep their first
            // two characters.
            if (printer != null) {
                item.tag = printer;
                item.msg = item.msg.substring(2);
            }
        }
        return item;
    }

}
