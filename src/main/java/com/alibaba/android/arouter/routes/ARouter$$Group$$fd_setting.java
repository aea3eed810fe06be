package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.setting.contract.ContractConfirmActivity;
import com.allalix.fudao.setting.contract.ContractConfirmFragment;

import java.util.Map;

/**
 * Routes of group fd_setting (settings and the contract confirmation), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_setting implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_setting/contractConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, ContractConfirmActivity.class, "/fd_setting/contractConfirmActivity", "fd_setting", null, -1, -2147483648));
        atlas.put("/fd_setting/contractConfirmFragment", RouteMeta.build(RouteType.FRAGMENT, ContractConfirmFragment.class, "/fd_setting/contractConfirmFragment", "fd_setting", null, -1, -2147483648));
    }
}
