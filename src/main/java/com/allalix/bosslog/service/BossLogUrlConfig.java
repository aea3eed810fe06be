/*
 * Supplies the test and release base URLs of the log service through the UrlConfig interface.
 */
package com.allalix.bosslog.service;

import com.allalix.commonlog.upload.UrlConfig;

public class BossLogUrlConfig implements UrlConfig {
    @Override
    public String getTestUrl() {
        return "http://testlog-serv-v3.app.example";
    }

    @Override
    public String getReleaseUrl() {
        return "http://log-serv-v3.app.example";
    }
}
