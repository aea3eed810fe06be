/*
 * A single check step, run by passing a CheckContext to perform.
 */
package com.allalix.fudao.check;

public interface CheckItem {
    void perform(CheckContext context);
}
