/*
 * Holds two of the library's dimension resource ids as public int constants.
 */
package com.allalix.yxdnaui;

/**
 * UI 库的尺寸 id
 */
public final class Dimens {
    public static final int T05 = R.dimen.T05;
    public static final int T09 = R.dimen.T09;
}
