/*
 * Supplies a single float scale through getScale; no range or unit is fixed here.
 */
package com.allalix.fudao.v3.classroom;

public interface ScaleProvider {
    float getScale();
}
