/*
 * Mutable point with float coordinates, both defaulting to zero.
 */
package com.allalix.fudao.palette.v4_newui

class FloatPoint(var x: Float = 0F, var y: Float = 0F)
