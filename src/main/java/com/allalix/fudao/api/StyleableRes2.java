/*
 * Holds two int arrays with index constants naming positions in them: 0 and 1 in attrsPrimary, 0
 * in attrsSecondary.
 */
package com.allalix.fudao.api;

public final class StyleableRes2 {

    public static final int[] attrsPrimary = new int[]{2130969010, 2130969185};
    public static final int attrsPrimary_মৌলিক_attr = 0;
    public static final int attrsPrimary_primary_string = 1;

    public static final int[] attrsSecondary = new int[]{2130969136};
    public static final int attrsSecondary_secondary_string = 0;
}
