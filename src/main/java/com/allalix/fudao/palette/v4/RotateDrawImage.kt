/*
 * A shape at the origin that holds a rect, a degree and a left-top point.
 */
package com.allalix.fudao.palette.v4

import android.graphics.PointF
import android.graphics.Rect

class RotateDrawImage(val rect: Rect, val degree: RotateDegree, val leftTop:PointF) :
    ShapeBase(FloatPoint())
