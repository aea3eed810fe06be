package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudaoagora.FdClassApiImpl;
import com.allalix.fudaoagora.FudaoApiImpl;
import com.allalix.fudao.bussiness.newdevicecheck.NewDeviceCheckActivity;

import java.util.Map;

/**
 * The class module's routes (group fd_fudao_agora), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_fudao_agora implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The home screen's device-check tab: no first-commit class answers the fragment it names; the device-check page does.
        atlas.put("/fd_fudao_agora/checkDeviceListFragment", RouteMeta.build(RouteType.ACTIVITY, NewDeviceCheckActivity.class, "/fd_fudao_agora/checkDeviceListFragment", "fd_fudao_agora", null, -1, -2147483648));
        atlas.put("/fd_fudao_agora/fdClassApi", RouteMeta.build(RouteType.PROVIDER, FdClassApiImpl.class, "/fd_fudao_agora/fdClassApi", "fd_fudao_agora", null, -1, -2147483648));
        atlas.put("/fd_fudao_agora/fudaoApi", RouteMeta.build(RouteType.PROVIDER, FudaoApiImpl.class, "/fd_fudao_agora/fudaoApi", "fd_fudao_agora", null, -1, -2147483648));
    }
}
