/*
 * Routes log lines to per-tag file printers and gives each tag a short code. add() stores the
 * printer and hands out hex codes in order ("1_", "2_", ...), kept in two maps; println() finds
 * the printer by tag and drops lines whose tag has none.
 */
package com.allalix.commonlog.registry;

import android.support.v4.util.ArrayMap;

import com.elvishew.xlog.printer.Printer;
import com.allalix.commonlog.printer.YxFilePrinter;

class PrinterRegistry implements Printer {

    private ArrayMap<String, YxFilePrinter> printers;

    private int counter = 0;
    private ArrayMap<String, String> codeToName;
    private ArrayMap<String, String> nameToCode;

    PrinterRegistry() {
        printers = new ArrayMap<>();
        codeToName = new ArrayMap<>();
        nameToCode = new ArrayMap<>();
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        Printer printer = printers.get(tag);
        if (printer != null) {
            printer.println(logLevel, tag, msg);
        }
    }

    void add(String key, YxFilePrinter printer) {
        printers.put(key, printer);

        // 16进制编码
        String code = Integer.toHexString(++counter);
        if (code.length() > 1) {
            throw new RuntimeException("最多可以添加16个Printer");
        }
        // The underscore makes every code exactly two characters, the length TagPrefixInterceptor
        // strips.
        codeToName.put(code + "_", key);
        nameToCode.put(key, code + "_");
    }

    String getCode(String key) {
        return nameToCode.get(key);
    }

    String getName(String code) {
        return codeToName.get(code);
    }
}
