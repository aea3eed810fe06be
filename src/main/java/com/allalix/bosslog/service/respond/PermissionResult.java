/*
 * Serializable result with a permission code, an upload key and a long degradation time, each set
 * and read through plain accessors; nothing is checked or defaulted beyond Java's zero and null.
 */
package com.allalix.bosslog.service.respond;

import java.io.Serializable;

public class PermissionResult implements Serializable{
    private long degradationTime; // 降级点
    private int permission;
    private String uploadKey;

    public long getDegradationTime() {
        return degradationTime;
    }

    public int getPermission() {
        return permission;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setDegradationTime(long degradationTime) {
        this.degradationTime = degradationTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }
}
