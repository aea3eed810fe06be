/*
 * Declares an empty interface with no members to implement.
 */
package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview;

public interface ItemVisibilityAdapter {
}
