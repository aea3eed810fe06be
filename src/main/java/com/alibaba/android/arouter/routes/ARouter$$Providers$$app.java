/*
 * Maps each service interface's fully qualified name to its provider's route, so asking ARouter
 * for an interface by class finds the implementation without knowing its path. The entries repeat
 * the class, path and group of the PROVIDER routes in the group tables. Every PROVIDER route in
 * those tables has exactly one line here, fourteen in all, and ARouter builds each provider once
 * and returns that instance to later requests.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.allalix.fudao.coursedetail.GrowthApiImpl;
import com.allalix.fudao.PracticeApiImpl;
import com.allalix.fudao.message.MessageApiImpl;

import java.util.Map;

/**
 * The app's providers by interface name, in the form arouter-compiler gives them, for
 * ARouter.getInstance().navigation(Api.class). Each path here is also in its group's table. One line a provider.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    /**
     * Keys are plain strings, not class references, so renaming or moving an interface leaves its
     * old name here and a lookup by the new class finds no entry; each string must follow its
     * interface.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Some implementations are imported and others are written with their package inline;
        // either way, the package must match where the class really lives.
        providers.put("com.allalix.fudao.api.growth.GrowthApi", RouteMeta.build(RouteType.PROVIDER, GrowthApiImpl.class, "/fd_growth/default", "fd_growth", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.homework.HomeworkApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.homework.HomeworkApiImpl.class, "/fd_homework/default", "fd_homework", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.message.MessageApi", RouteMeta.build(RouteType.PROVIDER, MessageApiImpl.class, "/fd_message/default", "fd_message", null, -1, -2147483648));
        // As in fd_main, the last segment is hfsStatisticsProvider rather than default, and this
        // path and group must match that table's entry.
        providers.put("com.allalix.fudao.api.hfs4p.HfsStatisticsProvider", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.HfsStatisticsProviderImpl.class, "/fd_main/hfsStatisticsProvider", "fd_main", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.fudao.FudaoRTLogApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.FudaoRTLogImpl.class, "/fd_rtlog/default", "fd_rtlog", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.practice.PracticeApi", RouteMeta.build(RouteType.PROVIDER, PracticeApiImpl.class, "/fd_practice/default", "fd_practice", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.resource.ResourceApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.resource2.ResourceApiImpl.class, "/fd_resource/default", "fd_resource", null, -1, -2147483648));
        // FdClassApi and FudaoApi resolve to two providers in the same group, fd_fudao_agora,
        // under different paths.
        providers.put("com.allalix.fudao.api.fudao.FdClassApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudaoagora.FdClassApiImpl.class, "/fd_fudao_agora/fdClassApi", "fd_fudao_agora", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.fudao.FudaoApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudaoagora.FudaoApiImpl.class, "/fd_fudao_agora/fudaoApi", "fd_fudao_agora", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.replay.ReplayApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.bussiness.replay.ReplayApiImpl.class, "/fd_replay/default", "fd_replay", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.lesson.LessonApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.lesson.LessonApiImpl.class, "/fd_lesson/default", "fd_lesson", null, -1, -2147483648));
        // SettingApi and VersionCheckApi likewise share group fd_setting, each under its own path.
        providers.put("com.allalix.fudao.api.setting.SettingApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.setting.SettingApiImpl.class, "/fd_setting/settingApi", "fd_setting", null, -1, -2147483648));
        providers.put("com.allalix.fudao.api.setting.VersionCheckApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.version.VersionCheckImpl.class, "/fd_setting/versionCheck", "fd_setting", null, -1, -2147483648));
        // Map.put replaces any earlier value for the same key, so a second line with an interface
        // name already used would silently hide the first.
        providers.put("com.allalix.fudao.api.tuition.TuitionApi", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.TuitionApiImpl.class, "/fd_tuition/default", "fd_tuition", null, -1, -2147483648));
    }
}
