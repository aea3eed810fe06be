/*
 * Holds three fixed int constants named as string resource ids.
 */
package com.allalix.fudao.api;

public final class StringRes2 {

    public final static int firstStringRes = 2131821160;
    public final static int secondStringRes = 2131821161;
    public final static int thirdStringRes = 2131821176;
}
