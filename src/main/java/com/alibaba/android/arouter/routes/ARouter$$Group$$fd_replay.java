/*
 * Fills ARouter's fd_replay table with two playback activities from com.dravotec packages and
 * ReplayApiImpl as the provider, each reached through a path that starts with fd_replay.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.bussiness.replay.ReplayApiImpl;
import com.dravotec.bussiness.pad.PadPlaybackActivity;
import com.dravotec.bussiness.phone.LessonPlaybackListActivity;

import java.util.Map;

/**
 * Routes of group fd_replay (playback lists and players), in the form arouter-compiler gives them (DEVELOPERS.md,
 * "Routes").
 */
public class ARouter$$Group$$fd_replay implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_replay/lessonPlaybackListActivity", RouteMeta.build(RouteType.ACTIVITY, LessonPlaybackListActivity.class, "/fd_replay/lessonPlaybackListActivity", "fd_replay", null, -1, -2147483648));
        atlas.put("/fd_replay/padPlaybackActivity", RouteMeta.build(RouteType.ACTIVITY, PadPlaybackActivity.class, "/fd_replay/padPlaybackActivity", "fd_replay", null, -1, -2147483648));
        // The provider is put last here, but entries are found by path, so order does not matter;
        // the providers table also maps the ReplayApi interface name to this class and path.
        atlas.put("/fd_replay/default", RouteMeta.build(RouteType.PROVIDER, ReplayApiImpl.class, "/fd_replay/default", "fd_replay", null, -1, -2147483648));
    }
}
