package com.allalix.commonlog.backup;

import java.io.File;

public interface BackupCallback {

    /**
     * Called with the log file being backed up.
     */
    void onBackup(File file);
}
