/*
 * Switch table covering three ENV constants: RELEASE is 1, TEST is 2 and SELFTEST is 3.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors;

// Maps ENV constants to switch case labels.
public final class EnvOrdinalMapD {
    /**
     * PRERELEASE gets no entry here, so its slot stays 0 and matches none of the three cases.
     */
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV = new int[ENV.values().length];

    static {
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.RELEASE.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.TEST.ordinal()] = 2;
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.SELFTEST.ordinal()] = 3;
    }
}
