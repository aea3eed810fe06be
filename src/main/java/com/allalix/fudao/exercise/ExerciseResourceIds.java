/*
 * Two public int constants, inlined into any class that reads them.
 */
package com.allalix.fudao.exercise;

public final class ExerciseResourceIds {
  public static final int firstResourceId = 2131099778;
  public static final int secondResourceId = 2131099812;
}
