/*
 * Two int constants equal, in order, to those in IconResourceIds.
 */
package com.allalix.fudao.drawables.images;

public final class ImageResourceIds {
  public static final int firstImageId = 2131231265;
  public static final int secondImageId = 2131231266;
}
