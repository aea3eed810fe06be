/*
 * Contract for a touch target: test whether a point hits it, and handle a click there.
 */
package com.allalix.fudao.palette.v4_newui.element;

public interface Element {
    boolean hitTest(final int x, final int y);

    boolean handleClick(int x, int y);

}
