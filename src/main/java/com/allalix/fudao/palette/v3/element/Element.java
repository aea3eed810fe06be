/*
 * Contract for items that can be hit-tested and clicked at a point.
 */
package com.allalix.fudao.palette.v3.element;

public interface Element {
    boolean hitTest(int x, int y);
    boolean handleClick(int x,int y);
}
