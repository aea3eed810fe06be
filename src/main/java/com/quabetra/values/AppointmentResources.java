package com.quabetra.values;

import com.allalix.fudao.R;

/**
 * Views of the empty and error pages.
 */
public final class AppointmentResources {
    public static final int content = R.id.content;
    public static final int hint = R.id.hint;
    public static final int button = R.id.button;
}
