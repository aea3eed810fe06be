package com.business;

import com.allalix.fudao.R;

/**
 * Views of the business pages' containers.
 */
public final class BusinessIds {
    public static final int container = R.id.container;
}
