/*
 * Callback that draws one day tile on a Canvas from the day, its YearMonth, two float offsets, two
 * colors and a DayTileSize.
 */
package com.allalix.calendar;

import android.graphics.Canvas;

public interface DayTileDrawer {

    void draw(Canvas canvas,
              YearMonthDay currentDate,
              YearMonth currentYearMonth,
              float dx,
              float dy,
              int monthColor,
              int todayColor,
              DayTileSize dayTileSize);
}
