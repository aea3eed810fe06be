package com.allalix.fudao.res;

/**
 * indexFirst to indexThird are positions 0 to 2 in attrs, so the array's order must match them.
 */
public final class AttrIds {
  public static final int indexFirst = 0;

  public static final int indexSecond = 1;

  public static final int indexThird = 2;

  /**
   * The attrs of PaymentChannelView. Their ids in the original table (0x7f040192 to 0x7f040194)
   * are ones aapt 1 cannot give, so the array reads them from R.
   */
  public static final int[] attrs = R.styleable.PaymentChannelView;
}
