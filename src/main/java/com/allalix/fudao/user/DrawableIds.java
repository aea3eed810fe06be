/*
 * Holds one compile-time integer constant, RES_ID, for other classes to reference.
 */
package com.allalix.fudao.user;

public final class DrawableIds {
    public static final int RES_ID = 2131165188;
}
