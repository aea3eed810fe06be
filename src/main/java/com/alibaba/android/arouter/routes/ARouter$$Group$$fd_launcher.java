/*
 * Registers the single route of group fd_launcher, so that ARouter can resolve its path to
 * LauncherActivity once the root table points it at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.bussiness.launch.LauncherActivity;

import java.util.Map;

/**
 * Routes of group fd_launcher, in the form arouter-compiler gives them (DEVELOPERS.md, "Routes").
 */
public class ARouter$$Group$$fd_launcher implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key repeats the path given to RouteMeta, and the group string matches the key
        // the root table uses for this class.
        atlas.put("/fd_launcher/launcherActivity", RouteMeta.build(RouteType.ACTIVITY, LauncherActivity.class, "/fd_launcher/launcherActivity", "fd_launcher", null, -1, -2147483648));
    }
}
