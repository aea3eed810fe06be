package com.allalix.commonlog.upload;

import com.allalix.commonlog.upload.decode.LogData;

import java.io.File;

/**
 * Sends one finished log file to its server. Returns 0 when it was sent, a positive degradation
 * time when the server asks for older files to be dropped first, and a negative value on failure.
 */
public interface Uploader {
    long upload(Boolean force, File target, LogData decodedLog);
}
