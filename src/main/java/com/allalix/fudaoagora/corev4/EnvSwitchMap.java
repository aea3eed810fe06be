/*
 * Fills a table indexed by ENV ordinal at class initialization: TEST reads 1, RELEASE 2,
 * PRERELEASE 3, and any other ENV constant 0.
 */
package com.allalix.fudaoagora.corev4;

import com.allalix.hfs.fudao.datasource.net.interceptors.ENV;

/**
 * Desc:    ENV 序号到 switch 分支编号的映射表
 */
public final class EnvSwitchMap {

    public static final int[] envMap = new int[ENV.values().length];

    static {
        envMap[ENV.TEST.ordinal()] = 1;
        envMap[ENV.RELEASE.ordinal()] = 2;
        envMap[ENV.PRERELEASE.ordinal()] = 3;
    }
}
