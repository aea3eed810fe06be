/*
 * Declares getters and setters for test and debug switches: an int test mode plus boolean flags
 * for logging, mocking, showing tips, skipping the intro and debug mode.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

public interface TestConfigCache {
    int getTestMode();

    void setTestMode(int testMode);

    boolean isLogEnabled();

    void setLogEnabled(boolean logEnabled);

    boolean isMockEnabled();

    void setMockEnabled(boolean mockEnabled);

    boolean isShowTips();

    void setShowTips(boolean showTips);

    void setSkipIntro(boolean skip);

    void setDebugMode(boolean debugMode);

    boolean isDebugMode();

    boolean isSkipIntro();
}
