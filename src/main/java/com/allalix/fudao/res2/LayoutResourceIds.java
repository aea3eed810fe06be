/*
 * Holds two layout resource ids for the order pages as int constants, naming the app's R class in
 * full.
 */
package com.allalix.fudao.res2;

/**
 * Layouts of the order pages.
 */
public final class LayoutResourceIds {
    public static final int activityOrderContainer = com.allalix.fudao.R.layout.activity_order_container;
    public static final int activityChooseBank = com.allalix.fudao.R.layout.activity_choose_bank;
}
