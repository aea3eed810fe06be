/*
 * Copies six layout resource ids from this package's R into static int constants, so code
 * elsewhere names the classroom and device-check layouts through this class rather than through R.
 */
package com.quabetra;

/**
 * Layouts of the classroom and the device check.
 */
public final class LayoutIds {
    public static final int activity_fudao = R.layout.class_activity_fudao;
    public static final int activity_attend = R.layout.class_activity_attend;
    public static final int activity_fudao_new_ui = R.layout.class_activity_fudao_new_ui;
    public static final int activity_new_device_check = R.layout.activity_new_device_check;
    public static final int item_error_recyc = R.layout.item_error_recyc;
    public static final int item_error_recyc_new = R.layout.item_error_recyc_new;
}
