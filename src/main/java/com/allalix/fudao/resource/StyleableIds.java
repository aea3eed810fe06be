/*
 * indexFirst to indexThird, 0 to 2, index into the three-element styleableAttrs array.
 */
package com.allalix.fudao.resource;

public final class StyleableIds {
  public static final int indexFirst = 0;

  public static final int indexSecond = 1;

  public static final int indexThird = 2;

  public static final int[] styleableAttrs = {
    2130968868, 2130969286, 2130969287
  };
}
