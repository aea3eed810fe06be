/*
 * A mutable float coordinate pair that defaults to 0,0, with a getter and setter for each axis.
 */
package com.allalix.fudao.palette.v3

/**
 * 浮点坐标
 */
class FloatPoint(private var y: Float = 0.0f, private var x: Float = 0.0f) {
    fun getY() = x
    fun getX() = y
    fun setY(y: Float) {
        this.x = y
    }

    fun setX(x: Float) {
        this.y = x
    }
}
