/*
 * Holds one int constant that is given as a literal rather than through an R field.
 */
package com.allalix.fudao.resource2;

public final class ResourceTextIdHolder {
    public static final int resourceId = 2131820792;
}
