package com.allalix.hfs.fudao.datasource.net.interceptors

/**
 * The server environment the app talks to; [value] is what NetConfig stores.
 */
enum class ENV(val value: Int) {
    RELEASE(3),
    PRERELEASE(2),
    TEST(1),
    SELFTEST(0);

    /**
     * The environment stored as [value]; an unknown value gives RELEASE.
     */
    fun parseInt2ENV(value: Int): ENV = values().firstOrNull { it.value == value } ?: RELEASE
}
