/*
 * Holds a one-element int array, ATTRS, and a default value of 0.
 */
package com.allalix.fudao.user;

public final class StyleableIds {
    public static final int[] ATTRS = new int[]{2130968887};
    public static final int DEFAULT_VALUE = 0;
}
