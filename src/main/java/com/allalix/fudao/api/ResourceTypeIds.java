/*
 * Maps resource file types to icon drawables from this package's R.
 */
package com.allalix.fudao.api;

/**
 * 资源类型图标
 */
public final class ResourceTypeIds {
    public static final int pdf = R.drawable.ic_resource_pdf;
    public static final int audio = R.drawable.ic_resource_audio;
    /**
     * jpg, gif, png and bmp all share one image icon, just as bannerPlaceholder and weixinBanner
     * share the banner icon.
     */
    public static final int jpg = R.drawable.ic_resource_image;
    public static final int gif = R.drawable.ic_resource_image;
    public static final int png = R.drawable.ic_resource_image;
    public static final int bmp = R.drawable.ic_resource_image;
    public static final int excel = R.drawable.ic_resource_excel;
    public static final int ppt = R.drawable.ic_resource_ppt;
    public static final int doc = R.drawable.ic_resource_doc;
    public static final int bannerPlaceholder = R.drawable.ic_resource_banner;
    public static final int weixinBanner = R.drawable.ic_resource_banner;
}
