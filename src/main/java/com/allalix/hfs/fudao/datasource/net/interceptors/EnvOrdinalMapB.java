/*
 * Switch lookup table: RELEASE, PRERELEASE, TEST and SELFTEST map to cases 1 through 4.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors;

// Maps ENV constants to switch case labels.
public final class EnvOrdinalMapB {
    /**
     * Because indexing uses ordinal() at class load, the mapping stays right even if ENV constants
     * are reordered. Any unlisted constant maps to 0.
     */
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV = new int[ENV.values().length];

    static {
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.RELEASE.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.PRERELEASE.ordinal()] = 2;
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.TEST.ordinal()] = 3;
        $SwitchMap$com$allalix$hfs$fudao$datasource$net$interceptors$ENV[ENV.SELFTEST.ordinal()] = 4;
    }
}
