/*
 * Fills ARouter's fd_growth table with two activities, which open as screens, and GrowthApiImpl as
 * a provider, which ARouter builds once and hands back on later requests for its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.capsule.CapsuleDetailActivity;
import com.allalix.fudao.coursedetail.CourseDetailActivity;
import com.allalix.fudao.coursedetail.GrowthApiImpl;

import java.util.Map;

/**
 * Routes of group fd_growth (growth plans, capsules, growth lessons), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_growth implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_growth/CapsuleDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CapsuleDetailActivity.class, "/fd_growth/CapsuleDetailActivity", "fd_growth", null, -1, -2147483648));
        atlas.put("/fd_growth/CourseDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/fd_growth/CourseDetailActivity", "fd_growth", null, -1, -2147483648));
        // The providers table lists this same class, path and group under the growth API's
        // interface name, so the two lines must change together.
        atlas.put("/fd_growth/default", RouteMeta.build(RouteType.PROVIDER, GrowthApiImpl.class, "/fd_growth/default", "fd_growth", null, -1, -2147483648));
    }
}
