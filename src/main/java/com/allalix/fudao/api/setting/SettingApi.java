/*
 * Service-provider interface that reports whether the settings feature is enabled.
 */
package com.allalix.fudao.api.setting;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SettingApi extends IProvider {

    boolean isSettingEnabled();
}
