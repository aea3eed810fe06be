/*
 * Builds palette shapes as a square centred on a point derived from the screen size. updateMetrics
 * must run before createShape, because mCenterPoint is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. ShapeListPop calls it in its init. The state is shared by
 * the singleton, so the last updateMetrics call sets the values for every later shape.
 */
package com.allalix.fudaoagora.corev4.fudao.shape

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.quabetra.DimenResource
import com.allalix.fudao.palette.v4.shape.DashedLineShape
import com.allalix.fudao.palette.v4.shape.SolidLineShape
import com.allalix.fudao.palette.v4.shape.OvalShape
import com.allalix.fudao.palette.v4.shape.ParallelogramShape
import com.allalix.fudao.palette.v4.shape.RectShape
import com.allalix.fudao.palette.v4.shape.RectangleShape
import com.allalix.fudao.palette.v4.shape.RhombusShape
import com.allalix.fudao.palette.v4.shape.RightTrapezoidShape
import com.allalix.fudao.palette.v4.shape.RightTriangleShape
import com.allalix.fudao.palette.v4.shape.Shape
import com.allalix.fudao.palette.v4.shape.TeardropShape
import com.allalix.fudao.palette.v4.shape.TrapezoidShape
import com.allalix.fudao.palette.v4.shape.TriangleShape
import com.allalix.fudaoagora.corev4.fudao.shape.Type.*
import com.allalix.fudaoutil.util.CommonUtils

/**
 * Shape工厂
 */
object ShapeFactory {

    /**
     * Holds the screen height in pixels, and an eighth of it is the half-size of each new shape.
     */
    private var shapeUnit: Int = 0

    private lateinit var mCenterPoint: Point

    /**
     * With a screen height of 1080 and a centre of (900, 540), shapeUnit / 8 is 135, so the result
     * is Rect(765, 405, 1035, 675), a 270-pixel square. The integer division truncates, so the
     * side is always even.
     */
    fun createShape(type: Type): Shape {
        val left = mCenterPoint.x - shapeUnit / 8
        val top = mCenterPoint.y - shapeUnit / 8
        val right = mCenterPoint.x + shapeUnit / 8
        val bottom = mCenterPoint.y + shapeUnit / 8
        val rect = Rect(left, top, right, bottom)
        // The when has no else, so every Type value needs a branch here.
        return when (type) {
            SOLID_LINE -> SolidLineShape(rect)
            IMAGINARY_LINE -> DashedLineShape(rect)
            RECTANGLE -> RectangleShape(rect)
            EQUILATERAL_TRIANGLE -> TriangleShape(rect)
            RIGHT_TRIANGLE -> RightTriangleShape(rect)
            CIRCLE -> OvalShape(rect)
            SEMI_CIRCLE -> TeardropShape(rect)
            COORDINATE_AXIS -> RectShape(rect)
            PARALLELOGRAM -> ParallelogramShape(rect)
            DIAMOND -> RhombusShape(rect)
            ISOSCELES_TRAPEZOID -> TrapezoidShape(rect)
            RIGHT_TRAPEZOID -> RightTrapezoidShape(rect)
        }
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates them. With a width of 1920 and
     * an offset of 60, the centre x is 960 - 60 = 900, and the y is half the height.
     */
    fun updateMetrics(context: Context) {
        shapeUnit = CommonUtils.getScreenHeight(context)
        val offset = context.resources
                .getDimension(DimenResource.shapeCenterOffset).toInt()
        mCenterPoint = Point().apply {
            x = CommonUtils.getScreenWidth(context) / 2 - offset
            y = CommonUtils.getScreenHeight(context) / 2
        }
    }

}
