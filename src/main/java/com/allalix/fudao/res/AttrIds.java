package com.allalix.fudao.res;

/**
 * indexFirst to indexThird are positions 0 to 2 in attrs, so the array's order must match them.
 */
public final class AttrIds {
  public static final int indexFirst = 0;

  public static final int indexSecond = 1;

  public static final int indexThird = 2;

  public static final int[] attrs = {
    2130969234, 2130969235, 2130969236
  };
}
