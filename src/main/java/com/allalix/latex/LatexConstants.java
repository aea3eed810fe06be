/*
 * Holds a zero NONE constant and a one-element array of resource ids.
 */
package com.allalix.latex;

public final class LatexConstants {
    public static final int NONE = 0;

    public static final int[] RESOURCE_IDS = new int[]{2130968577};
}
