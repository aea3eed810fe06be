/*
 * Fills ARouter's fd_lesson table with LessonApiImpl as the provider, two fragment routes and
 * activity routes for lesson previews, KnowledgeCollusionActivity, plan and package details and
 * CreditStrategyActivity. The classes come from several packages, one of them
 * com.allalix.fudao.fudao.gcenter, so moving any of them means updating its import here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.lesson.LessonApiImpl;
import com.allalix.fudao.lesson.preview.KnowledgeCollusionActivity;
import com.allalix.fudao.lesson.preview.PreviewBeforeClassActivity;
import com.allalix.fudao.fudao.gcenter.CreditStrategyActivity;
import com.allalix.fudao.lessonplan.classpackage.RecommendPackageListActivity;
import com.allalix.fudao.lessonplan.classpackage.RecommendPackageListFragment;
import com.allalix.fudao.lessonplan.detail.LessonsPlanDetailActivity;
import com.allalix.fudao.lessonplan.detail.StandardPackageDetailActivity;

import com.allalix.fudao.offlinelesson.OfflineLessonFragment;

import java.util.Map;

/**
 * Routes of group fd_lesson (the timetable's provider, the lesson pages it opens, credits), in the form arouter-compiler
 * gives them (DEVELOPERS.md, "Routes").
 */
public class ARouter$$Group$$fd_lesson implements IRouteGroup {
    /**
     * The order of the put calls carries no meaning because ARouter finds entries by path key; a
     * path put twice would keep only the later class.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_lesson/OfflineLessonFragment", RouteMeta.build(RouteType.FRAGMENT, OfflineLessonFragment.class, "/fd_lesson/OfflineLessonFragment", "fd_lesson", null, -1, -2147483648));
        // The providers table maps the LessonApi interface name to this same class and path, so a
        // lookup by path or by interface reaches one route.
        atlas.put("/fd_lesson/default", RouteMeta.build(RouteType.PROVIDER, LessonApiImpl.class, "/fd_lesson/default", "fd_lesson", null, -1, -2147483648));
        atlas.put("/fd_lesson/knowledgeCollusionActivity", RouteMeta.build(RouteType.ACTIVITY, KnowledgeCollusionActivity.class, "/fd_lesson/knowledgeCollusionActivity", "fd_lesson", null, -1, -2147483648));
        atlas.put("/fd_lesson/lessonPlanDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LessonsPlanDetailActivity.class, "/fd_lesson/lessonPlanDetailActivity", "fd_lesson", null, -1, -2147483648));
        // This last segment is all lower case, unlike its neighbours, and is matched exactly as
        // written.
        atlas.put("/fd_lesson/previewbeforeclassactivity", RouteMeta.build(RouteType.ACTIVITY, PreviewBeforeClassActivity.class, "/fd_lesson/previewbeforeclassactivity", "fd_lesson", null, -1, -2147483648));
        atlas.put("/fd_lesson/recommendPackageListActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendPackageListActivity.class, "/fd_lesson/recommendPackageListActivity", "fd_lesson", null, -1, -2147483648));
        // The recommended package list has both an activity and a fragment route: one path starts
        // a screen, the other returns an instance the caller must place itself.
        atlas.put("/fd_lesson/recommendPackageListFragment", RouteMeta.build(RouteType.FRAGMENT, RecommendPackageListFragment.class, "/fd_lesson/recommendPackageListFragment", "fd_lesson", null, -1, -2147483648));
        atlas.put("/fd_lesson/standardPackageDetailActivity", RouteMeta.build(RouteType.ACTIVITY, StandardPackageDetailActivity.class, "/fd_lesson/standardPackageDetailActivity", "fd_lesson", null, -1, -2147483648));
        atlas.put("/fd_lesson/creditStrategyActivity", RouteMeta.build(RouteType.ACTIVITY, CreditStrategyActivity.class, "/fd_lesson/creditStrategyActivity", "fd_lesson", null, -1, -2147483648));
    }
}
