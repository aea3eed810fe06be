/*
 * Fills ARouter's fd_practice table: activity and fragment routes for intelligent, paper and
 * before-lesson practice, the smart-practice entrance and the practice records, plus
 * EvaluationReportActivity and PracticeApiImpl as the provider. That makes five
 * activity-and-fragment pairs, an activity on its own and one provider, twelve entries in all. An
 * activity path starts a screen, while a fragment path returns a new instance for the caller to
 * place.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.PracticeApiImpl;
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoActivity;
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoFragment;
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment;
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment;
import com.allalix.fudao.dopractice.paper.PaperPracticeFragment;
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity;
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeFragment;
import com.allalix.fudao.evaluation.EvaluationReportActivity;
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity;
import com.allalix.fudao.paper.PaperPracticeDoActivity;
import com.allalix.fudao.record.practice.PracticeRecordListActivity;

import java.util.Map;

/**
 * Routes of group fd_practice (the practice part), in the form arouter-compiler gives them (DEVELOPERS.md,
 * "Routes"). Where two copies of a screen exist, the path names the copy in the build (README, "Practice").
 */
public class ARouter$$Group$$fd_practice implements IRouteGroup {
    /**
     * Six of these classes are registered again under fd_homework with the same last segment; the
     * two groups' entries are independent, so a rename or move has to be carried into both files.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // EvaluationReportActivity is the one screen here with neither a fragment partner nor a
        // second registration under fd_homework.
        atlas.put("/fd_practice/EvaluationReportActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluationReportActivity.class, "/fd_practice/EvaluationReportActivity", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/IntelligentPracticeDoActivity", RouteMeta.build(RouteType.ACTIVITY, IntelligentPracticeDoActivity.class, "/fd_practice/IntelligentPracticeDoActivity", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/IntelligentPracticeFragment", RouteMeta.build(RouteType.FRAGMENT, IntelligentPracticeFragment.class, "/fd_practice/IntelligentPracticeFragment", "fd_practice", null, -1, -2147483648));
        // This fragment path spells its last segment like the class, but the activity path on the
        // next line does not; callers must use each exactly as written.
        atlas.put("/fd_practice/MiddleEntranceSmartPracticeFragment", RouteMeta.build(RouteType.FRAGMENT, MiddleEntranceSmartPracticeFragment.class, "/fd_practice/MiddleEntranceSmartPracticeFragment", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/MiddleEntranceSmartPraticeActivty", RouteMeta.build(RouteType.ACTIVITY, MiddleEntranceSmartPracticeActivity.class, "/fd_practice/MiddleEntranceSmartPraticeActivty", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/PaperPracticeDoActivity", RouteMeta.build(RouteType.ACTIVITY, PaperPracticeDoActivity.class, "/fd_practice/PaperPracticeDoActivity", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/PaperPracticeFragment", RouteMeta.build(RouteType.FRAGMENT, PaperPracticeFragment.class, "/fd_practice/PaperPracticeFragment", "fd_practice", null, -1, -2147483648));
        // The before-lesson activity and fragment appear only in this group, not under
        // fd_homework.
        atlas.put("/fd_practice/PracticeBeforeLessonDoActivity", RouteMeta.build(RouteType.ACTIVITY, PracticeBeforeLessonDoActivity.class, "/fd_practice/PracticeBeforeLessonDoActivity", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/PracticeBeforeLessonDoFragment", RouteMeta.build(RouteType.FRAGMENT, PracticeBeforeLessonDoFragment.class, "/fd_practice/PracticeBeforeLessonDoFragment", "fd_practice", null, -1, -2147483648));
        atlas.put("/fd_practice/PracticeRecordListActivity", RouteMeta.build(RouteType.ACTIVITY, PracticeRecordListActivity.class, "/fd_practice/PracticeRecordListActivity", "fd_practice", null, -1, -2147483648));
        // PracticeRecordListFragment is in the beforeclass.practiceRecord package, while
        // PracticeRecordListActivity is in record.practice; a move of either one edits the imports
        // here and in fd_homework.
        atlas.put("/fd_practice/PracticeRecordListFragment", RouteMeta.build(RouteType.FRAGMENT, PracticeRecordListFragment.class, "/fd_practice/PracticeRecordListFragment", "fd_practice", null, -1, -2147483648));
        // PracticeApiImpl is imported from com.allalix.fudao itself; the providers table maps the
        // PracticeApi interface name to this same path and group.
        atlas.put("/fd_practice/default", RouteMeta.build(RouteType.PROVIDER, PracticeApiImpl.class, "/fd_practice/default", "fd_practice", null, -1, -2147483648));
    }
}
