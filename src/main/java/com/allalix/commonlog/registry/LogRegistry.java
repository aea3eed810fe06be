/*
 * Gathers five keyed stores for YxLogger: decoders, templates, printers, uploaders and URL
 * configs. The add methods return this so registrations can be chained, and lookups return null
 * for keys that were never added. Adding a printer also assigns it a two-character code, which
 * BaseLogger puts in front of messages and TagPrefixInterceptor maps back to the key.
 */
package com.allalix.commonlog.registry;

import com.elvishew.xlog.printer.Printer;
import com.allalix.commonlog.printer.YxFilePrinter;
import com.allalix.commonlog.template.BaseLogTemplate;
import com.allalix.commonlog.upload.Uploader;
import com.allalix.commonlog.upload.UrlConfig;
import com.allalix.commonlog.upload.decode.Decoder;

public class LogRegistry {

    private DecoderRegistry decoders;
    private PrinterRegistry printers;
    private UploaderRegistry uploaders;
    private UrlConfigRegistry urlConfigs;
    private TemplateRegistry templates;

    public LogRegistry() {
        decoders = new DecoderRegistry();
        printers = new PrinterRegistry();
        uploaders = new UploaderRegistry();
        urlConfigs = new UrlConfigRegistry();
        templates = new TemplateRegistry();
    }


    public Decoder getDecoder(String key) {
        return decoders.get(key);
    }

    public BaseLogTemplate getTemplate(String key) {
        return templates.get(key);
    }

    public String getPrinterCode(String key) {
        return printers.getCode(key);
    }

    /**
     * Returns the PrinterRegistry itself, one xlog Printer that forwards each line to the printer
     * registered under that line's tag.
     */
    public Printer getPrinter() {
        return printers;
    }

    public String getPrinterName(String code) {
        return printers.getName(code);
    }

    public Uploader getUploader(String key) {
        return uploaders.get(key);
    }

    public UrlConfig getUrlConfig(String key) {
        return urlConfigs.get(key);
    }

    public LogRegistry addDecoder(String key, Decoder decoder) {
        decoders.put(key, decoder);
        return this;
    }

    public LogRegistry addTemplate(String key, BaseLogTemplate template) {
        templates.put(key, template);
        return this;
    }

    /**
     * Adding the same key twice assigns a second code; both codes then map to the key, while the
     * key maps only to the newer code.
     */
    public LogRegistry addPrinter(String key, YxFilePrinter printer) {
        printers.add(key, printer);
        return this;
    }

    public LogRegistry addUploader(String key, Uploader uploader) {
        uploaders.put(key, uploader);
        return this;
    }

    public LogRegistry addUrlConfig(String key, UrlConfig config) {

        urlConfigs.put(key, config);
        return this;
    }
}
