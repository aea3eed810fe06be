/*
 * Declares an empty listener interface that has no callback methods.
 */
package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview;

public interface StickyRecyclerHeadersTouchListener$OnHeaderClickListener {
}
