/*
 * Writes one record per call, rolling files first. An existing file that the backup strategy flags
 * is closed and handed to the callback; a missing or rolled file causes a new name from the
 * generator to be opened. A new file gets a base header line only when its name contains the
 * current timestamp. The event line is then given to the listener, if one is set, and appended.
 */
package com.mellarel.logger.file;

import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.allalix.commonlog.backup.BackupCallback;
import com.allalix.commonlog.printer.OnLogPrinterListener;
import com.allalix.commonlog.printer.YxFilePrinter;

import java.io.File;

public class LogPrinter implements YxFilePrinter.LogPrinter {
  private OnLogPrinterListener listener;

  @Override
  public void printLog(int level, String tag, String msg, YxFilePrinter.Writer logWriter,
      BackupStrategy backupStrategy,
      BackupCallback backupCallback,
      FileNameGenerator fileNameGenerator,
      Flattener flattener) {
    // Determine backup
    File file = logWriter.getFile();
    boolean needNewFile = true;
    if (file != null && file.exists()) {
      if (backupStrategy.shouldBackup(file)) {
        logWriter.close();
        if (backupCallback != null) {
          backupCallback.onBackup(file);
        }
      } else {
        // The current file is kept, so no new file is opened
        needNewFile = false;
      }
    }
    if (needNewFile) {
      // Check the new file to be written

      long ts = System.currentTimeMillis();
      String fileName = fileNameGenerator.generateFileName(level, ts);
      // A null or blank name throws IllegalArgumentException instead of skipping the record.
      if (fileName == null || fileName.trim().length() == 0) {
        throw new IllegalArgumentException("File name should not be empty.");
      }

      // If open fails, the record is dropped: no header is written, the listener is not called and
      // nothing is appended.
      if (!logWriter.open(fileName)) {
        return;
      }

      // Build file header
      if (fileName.contains(ts + "")) {
        // Example: with ts 5000 and a name of x5000.log, the header is added. LogDecoder rejects
        // any file whose first line is not such a base line.
        String baseLog = flattener.flatten(level, "base:", msg).toString();
        logWriter.append(baseLog);
      }
    }

    String eventLog = flattener.flatten(level, "event:", msg).toString();
    if (listener != null) {
      listener.printLog(eventLog);
    }
    logWriter.append(eventLog);
  }

  public void setListener(OnLogPrinterListener listener) {
    this.listener = listener;
  }
}
