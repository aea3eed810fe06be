/*
 * Holds drawable resource ids copied from this package's R as constants, one per field. Fields
 * ending in Gif point at class_gif_ resources. Fields starting with ic_tool or tools_ point at
 * class_ic_tool resources. Look up a field through its right-hand side, because field names and
 * resource names differ in form.
 */
package com.quabetra;

/**
 * The classroom's praise pictures, hint background, tool icons and list backgrounds.
 */
public final class DrawableRes {
    public static final int fingerHeartGif = R.drawable.class_gif_finger_heart;
    public static final int greatGif = R.drawable.class_gif_great;
    public static final int page_miniature = R.drawable.class_ic_tool_page_miniature;
    public static final int sendFlowerGif = R.drawable.class_gif_send_flower;
    public static final int thankTeacherGif = R.drawable.class_gif_thank_teacher;
    public static final int tipBackground = R.drawable.class_hint_background;
    /**
     * tools_toggle and tools_toggle_checked are a pair whose resource names differ only by the
     * _checked suffix.
     */
    public static final int tools_toggle = R.drawable.class_ic_tool_toggle;
    public static final int tools_toggle_checked = R.drawable.class_ic_tool_toggle_checked;
    public static final int word666Gif = R.drawable.class_gif_word_666;
    public static final int wordPerfectGif = R.drawable.class_gif_word_perfect;
    public static final int wordPraiseGif = R.drawable.class_gif_word_praise;
    public static final int wordStunningGif = R.drawable.class_gif_word_stunning;
    public static final int wordVeryGoodGif = R.drawable.class_gif_word_very_good;
    /**
     * This is the only resource here without the class_ prefix.
     */
    public static final int emptyHeadImage = R.drawable.ask_empty_head;
    public static final int ic_tool_action = R.drawable.class_ic_tool_action;
    public static final int ic_tool_courseware = R.drawable.class_ic_tool_courseware;
    public static final int ic_tool_image_select = R.drawable.class_ic_tool_image_select;
    public static final int ic_tool_option = R.drawable.class_ic_tool_option;
    public static final int ic_tool_pen = R.drawable.class_ic_tool_pen;
    public static final int ic_tool_video = R.drawable.class_ic_tool_video;
    public static final int ic_video_mic = R.drawable.class_ic_video_mic;
    /**
     * The list background is kept beside the selected-row colour in ColorRes.
     */
    public static final int normalBackground = R.drawable.class_normal_background;
}
