/*
 * Exposes the R id of the rg_resource_public_type view as a constant.
 */
package com.allalix.fudao.resource2;

public final class ResourceIdHolder {
    public static final int resourceId = R.id.rg_resource_public_type;
}
