/*
 * Callback that receives the affected Rect when an erase finishes.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Rect;

public interface OnEraseFinishedListener {
    /**
     * 擦除事件监听
     */
    void onEraseFinished(Rect rect);
}
