/*
 * One hexadecimal constant, one above MiscIds.miscId.
 */
package com.allalix.fudao.res;

public final class ExtraIds {
  public static final int extraId = 0x7f070002;
}
