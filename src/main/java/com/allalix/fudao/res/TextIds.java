/*
 * One literal int constant, fixed whatever any R class holds.
 */
package com.allalix.fudao.res;

public final class TextIds {
  public static final int textId = 2131755168;
}
