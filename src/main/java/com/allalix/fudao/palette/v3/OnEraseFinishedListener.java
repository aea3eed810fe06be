/*
 * Callback receiving the rectangle covered by a finished erase.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Rect;

public interface OnEraseFinishedListener {
	void onEraseFinished(Rect erased);
}
