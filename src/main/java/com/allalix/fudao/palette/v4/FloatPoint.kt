/*
 * Mutable point with float coordinates, both zero by default.
 */
package com.allalix.fudao.palette.v4

class FloatPoint(var x: Float = 0f, var y: Float = 0f)
