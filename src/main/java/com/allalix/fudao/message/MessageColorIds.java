/*
 * Three literal int constants; colorA equals ColorIds.colorC.
 */
package com.allalix.fudao.message;

public final class MessageColorIds {
  public static final int colorA = 2131099803;

  public static final int colorB = 2131100030;

  public static final int colorC = 2131100066;
}
