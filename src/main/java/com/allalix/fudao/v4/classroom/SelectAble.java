/*
 * Reports through one boolean query whether something is currently selected.
 */
package com.allalix.fudao.v4.classroom;

public interface SelectAble {

    boolean isSelected();
}
