package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.appointment.OrderPadFragment;

import java.util.Map;

/**
 * Routes of group fd_appointment (the order tab's page), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_appointment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_appointment/padHomeFragment", RouteMeta.build(RouteType.FRAGMENT, OrderPadFragment.class, "/fd_appointment/padHomeFragment", "fd_appointment", null, -1, -2147483648));
    }
}
