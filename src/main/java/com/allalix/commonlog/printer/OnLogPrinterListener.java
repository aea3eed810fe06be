package com.allalix.commonlog.printer;

/**
 * Told of each line a log printer writes.
 */
public interface OnLogPrinterListener {
    void printLog(String content);
}
