package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.calculation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The space a header takes around itself: its layout margins.
 */
public class DecorationInsetsCalculator {

    /**
     * Puts the header's margins into outRect (0 on each edge when it has none).
     */
    public void getInsets(Rect outRect, View header) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            outRect.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * The insets that a header drawn at the top keeps clear of: the same margins.
     */
    public void getHeaderInsets(Rect outRect, View header) {
        getInsets(outRect, header);
    }
}
