/*
 * Turns a shape Type into a Shape placed at a fixed point on screen. init must run before
 * createShape, since mCenterPoint is lateinit; it takes the screen size and a dimension offset
 * from the context. Every shape gets the same square around that point, with a side of a quarter
 * of the screen height.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left.shap

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.quabetra.DimenResource
import com.allalix.fudao.palette.v4_newui.shape.DashedLineShape
import com.allalix.fudao.palette.v4_newui.shape.EllipseShape
import com.allalix.fudao.palette.v4_newui.shape.EquilateralTriangleShape
import com.allalix.fudao.palette.v4_newui.shape.SolidLineShape
import com.allalix.fudao.palette.v4_newui.shape.ParallelogramShape
import com.allalix.fudao.palette.v4_newui.shape.RectShape
import com.allalix.fudao.palette.v4_newui.shape.RectangleShape
import com.allalix.fudao.palette.v4_newui.shape.RhombusShape
import com.allalix.fudao.palette.v4_newui.shape.RightTrapezoidShape
import com.allalix.fudao.palette.v4_newui.shape.RightTriangleShape
import com.allalix.fudao.palette.v4_newui.shape.Shape
import com.allalix.fudao.palette.v4_newui.shape.TeardropShape
import com.allalix.fudao.palette.v4_newui.shape.TrapezoidShape
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth

object ShapeFactory {
    /**
     * Holds the screen height; createShape uses an eighth of it as the half-side of the square.
     */
    private var shapeSize: Int = 0
    private lateinit var mCenterPoint: Point

    fun createShape(
        type: Type
    ): Shape {
        // Example: screen 1920 x 1080 with an offset of 60 gives centre 900, 540 and half-side
        // 135, so the rect is 765, 405 to 1035, 675.
        val rect = Rect(
            mCenterPoint.x - shapeSize / 8,
            mCenterPoint.y - shapeSize / 8,
            mCenterPoint.x + shapeSize / 8,
            mCenterPoint.y + shapeSize / 8
        )
        // The when has no else, so each new Type value needs its own branch here; some types map
        // to differently named classes, such as SEMI_CIRCLE to TeardropShape.
        return when (type) {
            Type.SOLID_LINE -> SolidLineShape(rect)
            Type.IMAGINARY_LINE -> DashedLineShape(rect)
            Type.RECTANGLE -> RectangleShape(rect)
            Type.EQUILATERAL_TRIANGLE -> EquilateralTriangleShape(rect)
            Type.RIGHT_TRIANGLE -> RightTriangleShape(rect)
            Type.CIRCLE -> EllipseShape(rect)
            Type.SEMI_CIRCLE -> TeardropShape(rect)
            Type.COORDINATE_AXIS -> RectShape(rect)
            Type.PARALLELOGRAM -> ParallelogramShape(rect)
            Type.DIAMOND -> RhombusShape(rect)
            Type.ISOSCELES_TRAPEZOID -> TrapezoidShape(rect)
            Type.RIGHT_TRAPEZOID -> RightTrapezoidShape(rect)
        }

    }

    /**
     * Each call overwrites the size and centre, so the latest context passed decides where later
     * shapes appear.
     */
    fun init(context: Context) {
        shapeSize = context.getScreenHeight()
        val topMarginPx = context.resources.getDimension(DimenResource.shape_center_offset).toInt()
        mCenterPoint = Point()
        // The offset moves the centre left of the horizontal midpoint.
        mCenterPoint.x = context.getScreenWidth() / 2 - topMarginPx
        mCenterPoint.y = context.getScreenHeight() / 2
    }
}
