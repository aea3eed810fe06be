/*
 * Single callback for intercepting a back press; callers decide what its boolean result means.
 */
package com.allalix.hfs.fudao.tools;

public interface BackPressInterceper {
    boolean onBackPressed();
}
