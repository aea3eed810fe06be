/*
 * Read-only view of a page: its number, bitmap content and width.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;

public interface Page {
    int getPageNum();

    Bitmap getContent();

    int getWidth();
}
