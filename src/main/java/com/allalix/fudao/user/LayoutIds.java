package com.allalix.fudao.user;

/**
 * Fixed ids that must match the resources this code was built against.
 */
public final class LayoutIds {
    public static final int resId1 = 2131099778;
    public static final int resId2 = 2131099796;
    public static final int resId3 = 2131099806;
    public static final int resId4 = 2131100030;
    public static final int userTypeLayout = R.layout.layout_user_type;
}
