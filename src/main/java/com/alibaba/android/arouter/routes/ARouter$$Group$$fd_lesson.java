package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.fudao.gcenter.CreditStrategyActivity;

import java.util.Map;

/**
 * Routes of group fd_lesson (lessons, lesson plans and packages, credits), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_lesson implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_lesson/creditStrategyActivity", RouteMeta.build(RouteType.ACTIVITY, CreditStrategyActivity.class, "/fd_lesson/creditStrategyActivity", "fd_lesson", null, -1, -2147483648));
    }
}
