package com.allalix.bosslog.service.quest;

import java.io.Serializable;

/**
 * Asks the log server whether a file of this prefix may be uploaded.
 */
public class PermissionReq implements Serializable {
    private String filePrefix;

    public PermissionReq(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }
}
