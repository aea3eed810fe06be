/*
 * Holds a single fixed int constant named as a layout resource id.
 */
package com.allalix.fudao.api;

public final class LayoutRes2 {

    public final static int layoutResId = 2131689474;
}
