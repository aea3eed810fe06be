package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.FudaoRTLogImpl;

import java.util.Map;

/**
 * Routes of group fd_rtlog (the real-time log's provider), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_rtlog implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_rtlog/default", RouteMeta.build(RouteType.PROVIDER, FudaoRTLogImpl.class, "/fd_rtlog/default", "fd_rtlog", null, -1, -2147483648));
    }
}
