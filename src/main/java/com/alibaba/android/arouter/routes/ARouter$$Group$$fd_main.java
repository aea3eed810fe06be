package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.bussiness.main.MainActivity;

import java.util.Map;

/**
 * Routes of group fd_main (main (the home screen); the statistics provider of the app module), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_main/hfsStatisticsProvider", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.HfsStatisticsProviderImpl.class, "/fd_main/hfsStatisticsProvider", "fd_main", null, -1, -2147483648));
        atlas.put("/fd_main/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/fd_main/mainActivity", "fd_main", null, -1, -2147483648));
    }
}
