/*
 * Fills ARouter's fd_setting table: two providers, SettingApiImpl and VersionCheckImpl, and
 * activity and fragment routes for the PDF preview and the contract confirmation, plus the setting
 * container and setting dialog fragments. An activity path starts a screen; a fragment path
 * returns a new instance that the caller shows itself.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.setting.SettingApiImpl;
import com.allalix.fudao.setting.SettingContainerFragment;
import com.allalix.fudao.setting.SettingDialogFragment;
import com.allalix.fudao.setting.contract.ContractConfirmActivity;
import com.allalix.fudao.setting.contract.ContractConfirmFragment;
import com.allalix.fudao.setting.pdf.PreviewPdfActivity;
import com.allalix.fudao.setting.pdf.PreviewPdfFragment;
import com.allalix.fudao.version.VersionCheckImpl;

import java.util.Map;

/**
 * Routes of group fd_setting (settings, the app update, the contract confirmation, the contract PDF), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_setting implements IRouteGroup {
    /**
     * Both providers sit under named last segments, settingApi and versionCheck, not default; the
     * providers table uses these same paths, keyed by the SettingApi and VersionCheckApi interface
     * names.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The PDF preview, like the contract confirmation below, has an activity and a fragment
        // route, each under its own path, so a caller picks one form or the other.
        atlas.put("/fd_setting/PreviewPdfActivity", RouteMeta.build(RouteType.ACTIVITY, PreviewPdfActivity.class, "/fd_setting/PreviewPdfActivity", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/PreviewPdfFragment", RouteMeta.build(RouteType.FRAGMENT, PreviewPdfFragment.class, "/fd_setting/PreviewPdfFragment", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/contractConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, ContractConfirmActivity.class, "/fd_setting/contractConfirmActivity", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/contractConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, ContractConfirmFragment.class, "/fd_setting/contractConfirmFragment", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/settingApi", RouteMeta.build(RouteType.PROVIDER, SettingApiImpl.class, "/fd_setting/settingApi", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/settingContainerFragment", RouteMeta.build(RouteType.FRAGMENT, SettingContainerFragment.class, "/fd_setting/settingContainerFragment", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/settingDialogFragment", RouteMeta.build(RouteType.FRAGMENT, SettingDialogFragment.class, "/fd_setting/settingDialogFragment", "fd_setting", null, -1, -2147483648));
        // VersionCheckImpl comes from the version package, not setting, yet it belongs to this
        // group, so its path prefix and group argument must still read fd_setting.
        atlas.put("/fd_setting/versionCheck", RouteMeta.build(RouteType.PROVIDER, VersionCheckImpl.class, "/fd_setting/versionCheck", "fd_setting", null, -1, -2147483648));
    }
}
