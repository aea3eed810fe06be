/*
 * Exposes drawable ids under their resource names. Each is set from the same-named R.drawable
 * field when the class initializes, so a field and its R field always hold one id.
 */
package com.allalix.fudao.lesson;

/**
 * 成长页用到的图片
 */
public final class LessonDrawableRes {

    /**
     * The mission tab icons are two separate drawables, told apart only by their 01 and 02 suffix.
     */
    public static final int icon_growth_plan_mission_tab01 = R.drawable.icon_growth_plan_mission_tab01;
    public static final int icon_growth_plan_mission_tab02 = R.drawable.icon_growth_plan_mission_tab02;
    public static final int kc_img_fxzl = R.drawable.kc_img_fxzl;
    public static final int kc_img_yxzl = R.drawable.kc_img_yxzl;
    public static final int kecheng_icon_renwu = R.drawable.kecheng_icon_renwu;
    public static final int kecheng_img_biji = R.drawable.kecheng_img_biji;
    public static final int kecheng_img_chongci = R.drawable.kecheng_img_chongci;
    public static final int kecheng_img_cuoti = R.drawable.kecheng_img_cuoti;
    public static final int kecheng_img_lianxi = R.drawable.kecheng_img_lianxi;
    public static final int kecheng_img_shipin = R.drawable.kecheng_img_shipin;
    public static final int kecheng_img_xiaolian = R.drawable.kecheng_img_xiaolian;
    public static final int kecheng_img_ziliao = R.drawable.kecheng_img_ziliao;
    /**
     * shape_study_plan_finish_study_tag and shape_study_plan_studying_tag are two distinct
     * resources with different ids.
     */
    public static final int shape_study_plan_finish_study_tag = R.drawable.shape_study_plan_finish_study_tag;
    public static final int shape_study_plan_studying_tag = R.drawable.shape_study_plan_studying_tag;
}
