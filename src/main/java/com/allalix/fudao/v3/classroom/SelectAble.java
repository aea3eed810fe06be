/*
 * Reports through isSelectable whether the implementer can be selected; Whiteboard returns this
 * type from getSelectable and getSelectableLayer.
 */
package com.allalix.fudao.v3.classroom;

public interface SelectAble {
    boolean isSelectable();
}
