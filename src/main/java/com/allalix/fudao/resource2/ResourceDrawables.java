/*
 * Names the library's drawable resource ids as constants. Several names share one drawable: both
 * collapsed link names map to the down arrow and both expanded names to the up arrow. typeOneIcon,
 * typeThreeIcon and defaultTypeIcon hold the same ids as resourceIconType1, resourceIconType3 and
 * resourceIconDefault.
 */
package com.allalix.fudao.resource2;

/**
 * 资料库用到的图片
 */
public final class ResourceDrawables {

    public static final int bg_courseware_answer_frame = R.drawable.bg_courseware_answer_frame;
    /**
     * Shown on a PDF page until its picture is drawn.
     */
    public static final int coursewarePlaceholder = R.drawable.resource_placeholder;
    public static final int itemBackground = R.drawable.bg_resource_item;
    public static final int linkCollapsed = R.drawable.xqfx_nav_arrow_down;
    public static final int linkExpanded = R.drawable.xqfx_nav_arrow_up;
    public static final int linkTitleCollapsed = R.drawable.xqfx_nav_arrow_down;
    public static final int linkTitleExpanded = R.drawable.xqfx_nav_arrow_up;
    /** 讲义（PDF）、课件与其他资料的类型图标 */
    public static final int typeOneIcon = R.drawable.resource_type_pdf;
    public static final int typeThreeIcon = R.drawable.resource_type_courseware;
    public static final int defaultTypeIcon = R.drawable.resource_type_picture;
    public static final int resourceIconType1 = R.drawable.resource_type_pdf;
    public static final int resourceIconType3 = R.drawable.resource_type_courseware;
    public static final int resourceIconDefault = R.drawable.resource_type_picture;
}
