/*
 * Two int constants, the same two values ImageResourceIds holds.
 */
package com.allalix.fudao.drawables.icons;

public final class IconResourceIds {
  public static final int firstIconId = 2131231265;
  public static final int secondIconId = 2131231266;
}
