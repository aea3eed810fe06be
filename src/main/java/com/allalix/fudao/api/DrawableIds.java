/*
 * Exposes the ad dialog background drawable of this package's R as a constant.
 */
package com.allalix.fudao.api;

/**
 * 广告用到的图片
 */
public final class DrawableIds {
    public static final int dialogAdBackground = R.drawable.ad_dialog_background;
}
