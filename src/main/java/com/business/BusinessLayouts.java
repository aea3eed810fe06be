/*
 * Holds two layout resource ids from the com.allalix.fudao R class as constants for inflation.
 */
package com.business;

import com.allalix.fudao.R;

/**
 * Layouts of the business pages.
 */
public final class BusinessLayouts {
    public static final int fragment_free_teachers = R.layout.fragment_free_teachers;
    public static final int layout_current_online_view = R.layout.layout_current_online_view;
}
