/*
 * Callback interface through which a selected resource is handed to its listener.
 */
package com.allalix.fudao.api.resource.base;

/**
 * Business: 选中资料回调
 */
public interface OnResourceSelectListener {
    void onResourceSelected(BaseResource baseResource);
}
