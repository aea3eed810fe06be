package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, in the form arouter-compiler gives them. The @Route annotations are gone from the
 * sources, so the tables are written out by hand (DEVELOPERS.md, "Routes"); com.allalix.fudao.RouteTables hands
 * them to ARouter. One line a group.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("fd_tuition", ARouter$$Group$$fd_tuition.class);
    }
}
