/*
 * Re-exports view ids of this package's R as public constants, covering the ad banner and dialog
 * views and the debug tool's controls, so code outside the package can refer to them by these
 * names.
 */
package com.allalix.fudao.api;

/**
 * 调试工具页面用到的控件 id
 */
public final class ViewIds {
    public static final int adIv = R.id.adIv;
    public static final int agoraSystemCb = R.id.agoraSystemCb;
    public static final int banner = R.id.banner;
    public static final int bannerIv = R.id.bannerIv;
    public static final int closeIv = R.id.closeIv;
    public static final int bossToast = R.id.bossToast;
    public static final int envRg = R.id.envRg;
    public static final int newVersionRb = R.id.newVersionRb;
    public static final int oldVersionRb = R.id.oldVersionRb;
    public static final int onlyHttpCb = R.id.onlyHttpCb;
    public static final int parentAttendCb = R.id.parentAttendCb;
    public static final int preReleaseEvn = R.id.preReleaseEvn;
    public static final int releaseEvnRb = R.id.releaseEvnRb;
    public static final int rtImCb = R.id.rtImCb;
    public static final int selfTestEvnRb = R.id.selfTestEvnRb;
    public static final int serverVersionRb = R.id.serverVersionRb;
    public static final int testEvnRb = R.id.testEvnRb;
    public static final int textTv = R.id.textTv;
    public static final int titleBar = R.id.titleBar;
    public static final int umToast = R.id.umToast;
    public static final int versionRg = R.id.versionRg;
}
