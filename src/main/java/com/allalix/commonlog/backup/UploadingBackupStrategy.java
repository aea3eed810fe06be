/*
 * Decides when the current log file is rotated and starts upload after rotation. shouldBackup()
 * answers the file printer's check using a forced flag, the file's age parsed from its name, its
 * size and its name prefix. onBackup() renames the rotated file to .full and, if the template
 * allows, queues an UploadTask on LogExecutor. requestUpload() forces the next check to rotate and
 * sets whether that UploadTask is enabled.
 */
package com.allalix.commonlog.backup;

import android.util.Log;

import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.allalix.commonlog.LogExecutor;
import com.allalix.commonlog.YxLogger;
import com.allalix.commonlog.template.BaseLogTemplate;
import com.allalix.commonlog.upload.UploadTask;
import com.allalix.commonlog.util.LogFileNames;

import java.io.File;

public class UploadingBackupStrategy implements BackupStrategy, BackupCallback {

    /**
     * Creation time parsed from a file name, or -1 when unset; it is cleared only when the
     * five-minute age limit is reached.
     */
    private long createdTime = -1L;

    private String configKey;

    private String uploadName;

    /**
     * Set by requestUpload and cleared in onBackup, forcing shouldBackup to return true in
     * between.
     */
    private boolean backupPending;

    private boolean uploadEnabled = true;

    public UploadingBackupStrategy(String configKey, String uploadName) {
        this.configKey = configKey;
        this.uploadName = uploadName;
    }

    @Override
    public void onBackup(File oldLog) {
        backupPending = false;
        if (oldLog != null && oldLog.exists()) {
            // rename
            String name = LogFileNames.getBaseName(oldLog.getName());
            // A failed rename is only logged (the message says the backup failed), and upload
            // scheduling still goes ahead.
            if (!oldLog.renameTo(new File(oldLog.getParent(), name + ".full"))) {
                Log.e("BackupStrategy3", "备份失败");
            }
        }
        // configKey must be registered as a template; an unregistered key returns null and
        // shouldUpload() then throws.
        BaseLogTemplate template = YxLogger.getInstance().getRegistry().getTemplate(configKey);
        if (!template.shouldUpload()) return;
        LogExecutor.execute(new UploadTask(configKey,uploadName, uploadEnabled));
        // Resetting after scheduling makes requestUpload(false) affect a single upload; the early
        // return above leaves the flag unchanged.
        uploadEnabled = true;
    }

    @Override
    public boolean shouldBackup(File file) {
        if (backupPending) return true;

        if (createdTime < 0L) {
            // The first check only records the time, so a file is not rotated for age then; a
            // non-numeric time makes parseLong throw NumberFormatException.
            createdTime = Long.parseLong(LogFileNames.getCreateTime(file.getName()));
        } else {
            // The age limit is 5 * 60 * 1000 = 300000 ms.
            if (System.currentTimeMillis() - createdTime > 5 * 60 * 1000L) {
                createdTime = -1L;
                if (YxLogger.getInstance().debug) {
                    Log.d("BackupStrategy3", "文件创建了太久，需要备份准备上传");
                }
                return true;
            }
        }

        BaseLogTemplate template = YxLogger.getInstance().getRegistry().getTemplate(configKey);
        // Rotate when the file is over 5 * 1024 = 5120 bytes (6000 bytes rotates) or when its name
        // does not start with the template's prefix.
        if (file.length() > 5 * 1024L || !file.getName().startsWith(template.getFileNamePrefix())) {
            return true;
        } else {
            return false;
        }
    }

    public void requestUpload(boolean enabled) {
        backupPending = true;
        this.uploadEnabled = enabled;
    }
}
