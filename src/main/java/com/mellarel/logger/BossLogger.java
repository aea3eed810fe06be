/*
 * Singleton front end for the boss_log channel. init builds a file printer over a bossLog folder
 * in the app's external cache directory, then registers a template, printer, decoder, URL config
 * and uploader under the boss_log key. The log methods forward to a BossLogSender whose tag is
 * that same key. init must run before setEnabled, because setEnabled dereferences the printer and
 * backup handler that only init assigns.
 */
package com.mellarel.logger;

import android.content.Context;

import com.mellarel.logger.file.LogDecoder;
import com.mellarel.logger.file.LogFlattener;
import com.mellarel.logger.file.LogPrinter;
import com.allalix.bosslog.service.BossLogUploader;
import com.allalix.bosslog.service.BossLogUrlConfig;
import com.allalix.bosslog.wrapper.LogLineBuilder;
import com.allalix.bosslog.wrapper.TelephonyEventLogTemplate;
import com.allalix.commonlog.YxLogger;
import com.allalix.commonlog.backup.UploadingBackupStrategy;
import com.allalix.commonlog.registry.LogRegistry;
import com.allalix.commonlog.printer.OnLogPrinterListener;
import com.allalix.commonlog.printer.YxFilePrinter;
import com.allalix.commonlog.template.BaseLogTemplate;

import java.io.File;

public class BossLogger {
  /**
   * Built eagerly when the class loads; the private constructor keeps it the only instance.
   */
  private static BossLogger INSTANCE = new BossLogger();
  private BossLogSender sender = new BossLogSender();
  private YxFilePrinter printer;
  private UploadingBackupStrategy backupHandler;

  private BossLogger() {
  }

  public static BossLogger getInstance() {
    return INSTANCE;
  }

  public void setEnabled(Boolean enabled) {
    backupHandler.requestUpload(enabled);
    printer.refresh();
  }

  public void init(
      Context context, BaseLogTemplate wrapper, OnLogPrinterListener listener) {
    // getExternalCacheDir may return null when shared storage is unavailable, and new File(null,
    // "bossLog") then yields the relative path bossLog.
    File dir = new File(context.getExternalCacheDir(), "bossLog");
    String dirPath = dir.getAbsolutePath();
    // The same handler is passed to the builder below as both the backup strategy and the backup
    // callback.
    backupHandler = new UploadingBackupStrategy("boss_log", dirPath);
    TelephonyEventLogTemplate telephonyWrapper = new TelephonyEventLogTemplate(context);
    LogPrinter logPrinter = new LogPrinter();
    logPrinter.setListener(listener);
    YxFilePrinter.Builder printBuilder = new YxFilePrinter.Builder(dirPath);
    printBuilder.fileNameGenerator(YxLogger.getInstance().createFileNameGenerator(
        dirPath, wrapper));
    printBuilder.backupStrategy(backupHandler);
    printBuilder.backupCallback(backupHandler);
    printBuilder.logPrinter(logPrinter);
    printBuilder.flattener(new LogFlattener(new LogLineBuilder(wrapper, telephonyWrapper)));
    printer = printBuilder.build();

    // Every registration uses the key boss_log, which is the same string that BossLogSender.getTag
    // returns.
    LogRegistry registry = YxLogger.getInstance().getRegistry();
    registry.addTemplate("boss_log", wrapper);
    registry.addPrinter("boss_log", printer);
    registry.addDecoder("boss_log", new LogDecoder());
    registry.addUrlConfig("boss_log", new BossLogUrlConfig());
    registry.addUploader("boss_log", new BossLogUploader());
  }

  public void log(String action) {
    sender.log(action);
  }

  public void logEvent(String ori, String des, String eventId) {
    sender.record3(ori, des, eventId);
  }

  public void logEventWithTime(String ori, String des, String eventId, long eventTime) {
    // The long becomes its decimal text, so 42L is sent as "42".
    sender.record4(ori, des, eventId, eventTime + "");
  }

  public void release() {

  }

}
