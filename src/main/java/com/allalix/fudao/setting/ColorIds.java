/*
 * Copies colour ids from this package's R.color into int constants. Every resource carries a
 * setting_ prefix, and most field names are the rest of the resource name in camel case.
 */
package com.allalix.fudao.setting;

/**
 * 设置页的颜色
 */
public final class ColorIds {
    public static final int agreementLink = R.color.setting_agreement_link;
    public static final int agreementText = R.color.setting_agreement_text;
    public static final int c12 = R.color.setting_c12;
    public static final int colorA = R.color.setting_color_a;
    public static final int colorB = R.color.setting_color_b;
    /**
     * highlightColor and priceColor add Color to the names of setting_highlight and setting_price.
     */
    public static final int highlightColor = R.color.setting_highlight;
    public static final int phoneHighlight = R.color.setting_phone_highlight;
    public static final int previewBackground = R.color.setting_preview_background;
    public static final int priceColor = R.color.setting_price;
    public static final int secondaryColor = R.color.setting_secondary;
    public static final int settingsBackground = R.color.setting_settings_background;
    public static final int stepActiveLine = R.color.setting_step_active_line;
    public static final int stepActiveText = R.color.setting_step_active_text;
    public static final int subTitleUnselected = R.color.setting_sub_title_unselected;
    public static final int textSelected = R.color.setting_text_selected;
    public static final int titleUnselected = R.color.setting_title_unselected;
}
