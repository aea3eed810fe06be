package com.quabetra.values;

import com.allalix.fudao.R;

/**
 * Layouts of the empty and error pages.
 */
public final class AppointmentLayouts {
    public static final int afdPage1A = R.layout.afd_page_1a;
    public static final int afdPage1B = R.layout.afd_page_1b;
    public static final int afdPage2A = R.layout.afd_page_2a;
}
