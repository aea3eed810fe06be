/*
 * Holds four int constants; the first three are consecutive values, the fourth stands apart.
 */
package com.allalix.fudao.dimens;

public final class DimenResourceIds {
  public static final int firstDimenId = 2131165292;
  public static final int secondDimenId = 2131165293;
  public static final int thirdDimenId = 2131165294;
  public static final int fourthDimenId = 2131165367;
}
