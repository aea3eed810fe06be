package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.raisebook.RaiseBookActivity;

import java.util.Map;

/**
 * Routes of group fd_homework, in the form arouter-compiler gives them (DEVELOPERS.md, "Routes").
 */
public class ARouter$$Group$$fd_homework implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_homework/raiseBookActivity", RouteMeta.build(RouteType.ACTIVITY, RaiseBookActivity.class, "/fd_homework/raiseBookActivity", "fd_homework", null, -1, -2147483648));
    }
}
