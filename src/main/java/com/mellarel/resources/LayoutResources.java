package com.mellarel.resources;

import com.allalix.fudao.R;

/**
 * Header layouts of the custom option and time pickers.
 */
public final class LayoutResources {
    public static final int customOptionsPicker = R.layout.custom_picker_header;
    public static final int customTimePicker = R.layout.custom_picker_header;
}
