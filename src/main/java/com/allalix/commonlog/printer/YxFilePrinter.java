package com.allalix.commonlog.printer;

import com.allalix.commonlog.backup.BackupCallback;
import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes log lines to files of one folder. Its log printer decides, for each line, whether the
 * current file is finished (then it is closed and handed to the backup callback) and which file
 * to open next; the flattener turns each message into its line.
 */
public class YxFilePrinter implements Printer {

    /**
     * Prints one message through the writer, rotating files as the strategy says.
     */
    public interface LogPrinter {
        void printLog(int level, String tag, String msg, Writer logWriter, BackupStrategy backupStrategy,
                      BackupCallback backupCallback, FileNameGenerator fileNameGenerator, Flattener flattener);
    }

    private final String folderPath;
    private final FileNameGenerator fileNameGenerator;
    private final BackupStrategy backupStrategy;
    private final BackupCallback backupCallback;
    private final LogPrinter logPrinter;
    private final Flattener flattener;
    private final Writer writer = new Writer();

    private YxFilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
        backupCallback = builder.backupCallback;
        logPrinter = builder.logPrinter != null ? builder.logPrinter : new DefaultLogPrinter();
        flattener = builder.flattener != null ? builder.flattener : (level, tag, msg) -> msg;
        new File(folderPath).mkdirs();
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        logPrinter.printLog(logLevel, tag, msg, writer, backupStrategy, backupCallback, fileNameGenerator, flattener);
    }

    /**
     * Finishes the current file now if the backup strategy says so, instead of at the next line.
     */
    public synchronized void refresh() {
        File file = writer.getFile();
        if (file != null && file.exists() && backupStrategy.shouldBackup(file)) {
            writer.close();
            if (backupCallback != null) {
                backupCallback.onBackup(file);
            }
        }
    }

    /**
     * What the real-time log calls refresh.
     */
    public void flush() {
        refresh();
    }

    /**
     * The file being written, opened by name in the printer's folder.
     */
    public class Writer {
        private File file;
        private BufferedWriter out;

        public File getFile() {
            return file;
        }

        public boolean open(String fileName) {
            close();
            file = new File(folderPath, fileName);
            try {
                out = new BufferedWriter(new FileWriter(file, true));
                return true;
            } catch (IOException e) {
                file = null;
                out = null;
                return false;
            }
        }

        public void append(String line) {
            if (out == null) {
                return;
            }
            try {
                out.write(line);
                out.newLine();
                out.flush();
            } catch (IOException ignored) {
                // The line is lost; the file stays open for the next one.
            }
        }

        public void close() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing more can be written to it either way.
                }
            }
            out = null;
            file = null;
        }
    }

    /**
     * Without a log printer of its own, a finished file is handed on and the line goes to a new
     * or the current file.
     */
    private static class DefaultLogPrinter implements LogPrinter {
        @Override
        public void printLog(int level, String tag, String msg, Writer logWriter, BackupStrategy backupStrategy,
                             BackupCallback backupCallback, FileNameGenerator fileNameGenerator, Flattener flattener) {
            File file = logWriter.getFile();
            if (file == null || !file.exists() || backupStrategy.shouldBackup(file)) {
                if (file != null && file.exists()) {
                    logWriter.close();
                    if (backupCallback != null) {
                        backupCallback.onBackup(file);
                    }
                }
                if (!logWriter.open(fileNameGenerator.generateFileName(level, System.currentTimeMillis()))) {
                    return;
                }
            }
            logWriter.append(flattener.flatten(level, tag, msg).toString());
        }
    }

    public static class Builder {
        private final String folderPath;
        private FileNameGenerator fileNameGenerator;
        private BackupStrategy backupStrategy;
        private BackupCallback backupCallback;
        private LogPrinter logPrinter;
        private Flattener flattener;

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder backupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public Builder backupCallback(BackupCallback backupCallback) {
            this.backupCallback = backupCallback;
            return this;
        }

        public Builder logPrinter(LogPrinter logPrinter) {
            this.logPrinter = logPrinter;
            return this;
        }

        public Builder flattener(Flattener flattener) {
            this.flattener = flattener;
            return this;
        }

        /**
         * The real-time log's names for the backup callback (it uploads the finished file), the
         * log printer (it tells the listener of each line) and the flattener.
         */
        public Builder uploadStrategy(BackupCallback uploadStrategy) {
            return backupCallback(uploadStrategy);
        }

        public Builder printerListener(LogPrinter printerListener) {
            return logPrinter(printerListener);
        }

        public Builder formatter(Flattener formatter) {
            return flattener(formatter);
        }

        public YxFilePrinter build() {
            return new YxFilePrinter(this);
        }
    }
}
