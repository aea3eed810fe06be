/*
 * Holds three layout ids from com.allalix.fudao.R as int constants, each equal to the R.layout
 * field it names.
 */
package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * Layouts of the smart-practice entrance page.
 */
public final class LayoutIds {
    public static final int fragment_middle_entrance_smart_practice = R.layout.fragment_middle_entrance_smart_practice;
    public static final int picturePop = R.layout.picture_pop;
    public static final int pictureSheet = R.layout.picture_sheet;
}
