/*
 * Read-only page: its number, its width and its bitmap content.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;

public interface Page {
    int getPageNum();

    int getWidth();

    Bitmap getContent();
}
