package com.allalix.fudao.api;

/**
 * 资料类型图标，以及广告位的占位图
 */
public final class ResourceTypeIds {
    public static final int pdf = R.drawable.resource_type_pdf;
    public static final int audio = R.drawable.audio_icon;
    public static final int jpg = R.drawable.resource_type_picture;
    public static final int gif = R.drawable.resource_type_picture;
    public static final int png = R.drawable.resource_type_picture;
    public static final int bmp = R.drawable.resource_type_picture;
    public static final int excel = R.drawable.document_icon;
    public static final int ppt = R.drawable.document_icon;
    public static final int doc = R.drawable.document_icon;
    public static final int bannerPlaceholder = R.drawable.image_default;
    public static final int weixinBanner = R.drawable.image_default;
}
