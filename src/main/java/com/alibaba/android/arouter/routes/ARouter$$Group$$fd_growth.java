package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.coursedetail.GrowthApiImpl;

import java.util.Map;

/**
 * Routes of group fd_growth (growth plans, capsules, growth lessons), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_growth implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_growth/default", RouteMeta.build(RouteType.PROVIDER, GrowthApiImpl.class, "/fd_growth/default", "fd_growth", null, -1, -2147483648));
    }
}
