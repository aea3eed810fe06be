package com.allalix.hfs.fudao.widget.calendar;

import android.graphics.Canvas;

/**
 * Draws one day tile around center cx, cy; both row and column indexes start at zero.
 */
public interface DayTileDrawer {
    void drawDay(Canvas canvas, /* the date to draw */ YearMonthDay date, /* the immutable date this view belonged to */ YearMonth belongDate, /* draw center x on the canvas */ float cx
            , /* draw center y on the canvas */ float cy, /* day index of week, from 0 to 6*/ int dayOfWeekIndex, /* week row index, start with 0 */ int weekRowIndex, DayTileSize tileSize);
}
