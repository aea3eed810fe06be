/*
 * Exposes one integer resource id as a constant assigned in a static initializer.
 */
package com.allalix.fudao.setting;

public final class SettingResIds {

    public static final int resId;

    static {
        resId = 2131755214;
    }
}
