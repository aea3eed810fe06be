/*
 * Holds one enabled flag for the settings feature. It starts true and init resets it to true, so
 * only setEnabled can turn it off.
 */
package com.allalix.fudao.setting;

import android.content.Context;

import com.allalix.fudao.api.setting.SettingApi;

public final class SettingApiImpl implements SettingApi {

    private boolean enabled = true;

    @Override
    public void init(Context contextApp) {
        setEnabled(true);
    }


    @Override
    public boolean isSettingEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
