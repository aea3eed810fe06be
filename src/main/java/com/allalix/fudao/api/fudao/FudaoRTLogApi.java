/*
 * Declares an ARouter log service for tagged messages, with calls to start, stop, clear and flush
 * the log, and a printing path set up by startPrinting and switched by setPrintEnabled.
 */
package com.allalix.fudao.api.fudao;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.commonlog.printer.OnLogPrinterListener;
import com.allalix.commonlog.template.BaseLogTemplate;

public interface FudaoRTLogApi extends IProvider {

    void setTag(String tag);

    void startLog();

    void clearLog();

    void stopLog();

    void writeLog(String message);

    void startPrinting(Context context,
                       boolean isInternal,
                       BaseLogTemplate template,
                       OnLogPrinterListener listener);

    void setPrintEnabled(boolean isOpen);

    void flush();

}
