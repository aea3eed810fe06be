package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The app's providers by interface name, in the form arouter-compiler gives them, for
 * ARouter.getInstance().navigation(Api.class). Each path here is also in its group's table. One line a provider.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.allalix.fudao.api.fudao.FdClassApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudaoagora.FdClassApiImpl.class, "/fd_fudao_agora/fdClassApi", "fd_fudao_agora", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.fudao.FudaoApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudaoagora.FudaoApiImpl.class, "/fd_fudao_agora/fudaoApi", "fd_fudao_agora", null, -1, -2147483648));
    }
}
