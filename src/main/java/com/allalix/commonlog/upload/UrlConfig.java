package com.allalix.commonlog.upload;

/**
 * The log server of one kind of log, for test and release builds.
 */
public interface UrlConfig {
    String getTestUrl();

    String getReleaseUrl();
}
