package com.mellarel.resources;

import com.allalix.fudao.R;

/**
 * View ids of the custom pickers' header (title, OK and cancel).
 */
public final class AppointmentResources {
    public static final int pickerCancel = R.id.pickerCancel;
    public static final int pickerOk = R.id.pickerOk;
    public static final int pickerTitle = R.id.pickerTitle;
}
