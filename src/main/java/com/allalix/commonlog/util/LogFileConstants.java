package com.allalix.commonlog.util;

import com.google.gson.Gson;

/**
 * Shared by the log uploads.
 */
public final class LogFileConstants {
    public static final Gson GSON = new Gson();

    private LogFileConstants() {
    }
}
