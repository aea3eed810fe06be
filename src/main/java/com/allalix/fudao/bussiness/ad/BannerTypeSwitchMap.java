/*
 * Lookup table by BannerType ordinal in which only WEIXIN maps to case 1 and every other banner
 * type reads 0.
 */
package com.allalix.fudao.bussiness.ad;

/**
 * Ordinal-to-case table used by switches over {@link BannerData.BannerType}.
 */
public final class BannerTypeSwitchMap {
    public static final int[] $SwitchMap$com$allalix$fudao$bussiness$ad$BannerData$BannerType = new int[BannerData.BannerType.values().length];

    static {
        $SwitchMap$com$allalix$fudao$bussiness$ad$BannerData$BannerType[BannerData.BannerType.WEIXIN.ordinal()] = 1;
    }
}
