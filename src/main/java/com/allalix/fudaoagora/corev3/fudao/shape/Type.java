/*
 * Enumerates the shape kinds, from lines to polygons, that a ShapeSpec can carry.
 */
package com.allalix.fudaoagora.corev3.fudao.shape;

public enum  Type {
    SOLID_LINE, IMAGINARY_LINE, RECTANGLE, CIRCLE, COORDINATE_AXIS, SEMI_CIRCLE, EQUILATERAL_TRIANGLE, RIGHT_TRIANGLE,
    PARALLELOGRAM, DIAMOND, ISOSCELES_TRAPEZOID, RIGHT_TRAPEZOID
}
