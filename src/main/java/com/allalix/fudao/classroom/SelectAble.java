/*
 * A tool whose open method returns a boolean result.
 */
package com.allalix.fudao.classroom;

public interface SelectAble {
    boolean open();
}
