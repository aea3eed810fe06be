package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.resource2.ResourceApiImpl;

import java.util.Map;

/**
 * Routes of group fd_resource (the resource library's API), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_resource implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_resource/default", RouteMeta.build(RouteType.PROVIDER, ResourceApiImpl.class, "/fd_resource/default", "fd_resource", null, -1, -2147483648));
    }
}
