/*
 * Callback that receives the Rect passed when erasing finishes.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Rect;

public interface OnEraseFinishedListener {
    void onErased(Rect rect);
}
