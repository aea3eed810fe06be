/*
 * Builds palette shapes that all start in the same square near the screen centre. init stores the
 * screen height and a centre point in two fields on this singleton, and createShape turns a Type
 * into the matching shape class over a new Rect. init must run before createShape, because
 * mCenterPoint is lateinit and reading it earlier throws UninitializedPropertyAccessException. A
 * later init call overwrites these shared values for every caller.
 */
package com.allalix.fudaoagora.corev3.fudao.shape

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import com.quabetra.DimenResource
import com.allalix.fudao.palette.v3.shape.CornerShape
import com.allalix.fudao.palette.v3.shape.DashedLineShape
import com.allalix.fudao.palette.v3.shape.EllipseShape
import com.allalix.fudao.palette.v3.shape.EquilateralTriangleShape
import com.allalix.fudao.palette.v3.shape.HalfEllipseShape
import com.allalix.fudao.palette.v3.shape.LeftTrapezoidShape
import com.allalix.fudao.palette.v3.shape.SolidLineShape
import com.allalix.fudao.palette.v3.shape.RectangleShape
import com.allalix.fudao.palette.v3.shape.RhombusShape
import com.allalix.fudao.palette.v3.shape.RightTrapezoidShape
import com.allalix.fudao.palette.v3.shape.RightTriangleShape
import com.allalix.fudao.palette.v3.shape.Shape
import com.allalix.fudao.palette.v3.shape.TrapezoidShape
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth

object ShapeFactory {

    /**
     * Centre of the starting square in pixels. Its x is moved left by the centerOffset dimension,
     * while y stays at half the screen height.
     */
    private lateinit var mCenterPoint: Point

    /**
     * Screen height in pixels, set by init. createShape uses shapeUnit / 8 as the half side of
     * every square.
     */
    private var shapeUnit: Int = 0

    fun init(context: Context) {
        //save values in units
        shapeUnit = context.getScreenHeight()
        //save position in px
        val offset = context.resources.getDimension(DimenResource.centerOffset).toInt()
        // Example: a 1920 x 1080 screen with a 40 px offset gives a centre of (920, 540).
        mCenterPoint = Point().apply {
            x = context.getScreenWidth() / 2 - offset
            y = context.getScreenHeight() / 2
        }
    }


    /**
     * Every branch builds the same square, from x - unit/8 to x + unit/8 across and from y -
     * unit/8 to y + unit/8 down. With centre (920, 540) and unit 1080, unit/8 is 135, which gives
     * Rect(785, 405, 1055, 675), 270 px a side. Integer division truncates, so a unit of 1000
     * gives 125. The when has no else branch, so a new Type constant needs a branch here or this
     * stops compiling.
     */
    fun createShape(type: Type): Shape {
        val shape = when (type) {
            Type.SOLID_LINE -> SolidLineShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.IMAGINARY_LINE -> DashedLineShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.RECTANGLE -> RectangleShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.EQUILATERAL_TRIANGLE -> EquilateralTriangleShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.RIGHT_TRIANGLE -> RightTriangleShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.CIRCLE -> EllipseShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.SEMI_CIRCLE -> HalfEllipseShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.COORDINATE_AXIS -> CornerShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            // Type names and shape classes differ here: PARALLELOGRAM maps to LeftTrapezoidShape,
            // and above, COORDINATE_AXIS maps to CornerShape.
            Type.PARALLELOGRAM -> LeftTrapezoidShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.DIAMOND -> RhombusShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.ISOSCELES_TRAPEZOID -> TrapezoidShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
            Type.RIGHT_TRAPEZOID -> RightTrapezoidShape(Rect(mCenterPoint.x - shapeUnit / 8,
                    mCenterPoint.y - shapeUnit / 8,
                    mCenterPoint.x + shapeUnit / 8,
                    mCenterPoint.y + shapeUnit / 8))
        }
        // Each call returns a new shape over its own Rect, so shapes made by separate calls never
        // share bounds.
        return shape
    }
}
