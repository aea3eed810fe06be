/*
 * Pairs a rectangle with a RotateDegree value and a left-top point.
 */
package com.allalix.fudao.palette.v4_newui

import android.graphics.PointF
import android.graphics.Rect

class RotatedRegion(val rect: Rect, val degree: RotateDegree, val leftTop: PointF) : SizedShape(FloatPoint())
