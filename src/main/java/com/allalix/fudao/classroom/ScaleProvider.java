/*
 * Supplies a float scale factor through a single getter.
 */
package com.allalix.fudao.classroom;

public interface ScaleProvider {
    float getScale();
}
