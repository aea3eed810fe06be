/*
 * Gives other code access to drawable ids from the R of com.allalix.fudao.homework as static int
 * fields. Each field only copies the id of the same name and holds no drawable itself.
 */
package com.allalix.fudao.homework;

/**
 * Drawables of the practice pages that the homework module holds.
 */
public final class DrawableResources {
    public static final int bg_y14_3dp = R.drawable.bg_y14_3dp;
    public static final int question_source_bg = R.drawable.question_source_bg;
    public static final int question_source_red_bg = R.drawable.question_source_red_bg;
    public static final int shape_body_item_paper_introduce = R.drawable.shape_body_item_paper_introduce;
    public static final int shape_bottom_item_paper_introduce = R.drawable.shape_bottom_item_paper_introduce;
    public static final int shape_head_item_paper_introduce = R.drawable.shape_head_item_paper_introduce;
    public static final int shijuan_icon_danxuan = R.drawable.shijuan_icon_danxuan;
    public static final int shijuan_icon_tiankong = R.drawable.shijuan_icon_tiankong;
}
