/*
 * Four literal int constants plus softTestTextColor, read from the imported com.allalix.fudao.R;
 * colorC repeats MessageColorIds.colorA.
 */
package com.allalix.fudao.resource;

import com.allalix.fudao.R;

public final class ColorIds {
  public static final int colorA = 2131099752;

  public static final int colorB = 2131099778;

  public static final int colorC = 2131099803;

  public static final int colorD = 2131099810;

  public static final int softTestTextColor = R.color.soft_test_text;
}
