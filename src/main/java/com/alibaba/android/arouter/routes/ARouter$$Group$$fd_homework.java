/*
 * Fills ARouter's fd_homework table: the homework list, report and do-homework screens, the raise
 * book, several practice screens and the homework provider. Six of these entries point at classes
 * that fd_practice also registers, with the same last path segment. Each registration is a
 * separate RouteMeta, so moving or renaming such a class means editing both tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment;
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment;
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity;
import com.allalix.fudao.homework.activity.HomeworkListActivity;
import com.allalix.fudao.homework.fragment.HomeworkReportFragmentWrapper;
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment;
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity;
import com.allalix.fudao.paper.PaperPracticeDoActivity;
import com.allalix.fudao.raisebook.RaiseBookActivity;
import com.allalix.fudao.record.practice.PracticeRecordListActivity;

import java.util.Map;

/**
 * Routes of group fd_homework, in the form arouter-compiler gives them (DEVELOPERS.md, "Routes"). The practice
 * screens the older callers reach under this group are the same classes as under fd_practice.
 */
public class ARouter$$Group$$fd_homework implements IRouteGroup {
    /**
     * Lookup is by the exact path string, capital letters included, so each key must stay as
     * callers spell it even where last segments mix upper- and lower-case starts.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A FRAGMENT route: navigation does not open a screen but returns a new instance, built
        // through the class's public no-argument constructor, for the caller to place.
        atlas.put("/fd_homework/HomeworkReportFragmentWrapper", RouteMeta.build(RouteType.FRAGMENT, HomeworkReportFragmentWrapper.class, "/fd_homework/HomeworkReportFragmentWrapper", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/IntelligentPracticeDoActivity", RouteMeta.build(RouteType.ACTIVITY, IntelligentPracticeDoActivity.class, "/fd_homework/IntelligentPracticeDoActivity", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/IntelligentPracticeFragment", RouteMeta.build(RouteType.FRAGMENT, IntelligentPracticeFragment.class, "/fd_homework/IntelligentPracticeFragment", "fd_homework", null, -1, -2147483648));
        // The path's last segment differs from the class name; callers match the path string
        // exactly, and fd_practice uses the same last segment for the same class.
        atlas.put("/fd_homework/MiddleEntranceSmartPraticeActivty", RouteMeta.build(RouteType.ACTIVITY, MiddleEntranceSmartPracticeActivity.class, "/fd_homework/MiddleEntranceSmartPraticeActivty", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/PadDoHomeworkFragment", RouteMeta.build(RouteType.FRAGMENT, PadDoHomeworkFragment.class, "/fd_homework/PadDoHomeworkFragment", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/PaperPracticeDoActivity", RouteMeta.build(RouteType.ACTIVITY, PaperPracticeDoActivity.class, "/fd_homework/PaperPracticeDoActivity", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/PracticeRecordListActivity", RouteMeta.build(RouteType.ACTIVITY, PracticeRecordListActivity.class, "/fd_homework/PracticeRecordListActivity", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/PracticeRecordListFragment", RouteMeta.build(RouteType.FRAGMENT, PracticeRecordListFragment.class, "/fd_homework/PracticeRecordListFragment", "fd_homework", null, -1, -2147483648));
        // HomeworkApiImpl is named with its full package because there is no import for it; the
        // providers table names it the same way under the HomeworkApi interface, so moving the
        // class touches both lines.
        atlas.put("/fd_homework/default", RouteMeta.build(RouteType.PROVIDER, com.allalix.fudao.homework.HomeworkApiImpl.class, "/fd_homework/default", "fd_homework", null, -1, -2147483648));
        atlas.put("/fd_homework/homeworkListActivity", RouteMeta.build(RouteType.ACTIVITY, HomeworkListActivity.class, "/fd_homework/homeworkListActivity", "fd_homework", null, -1, -2147483648));
        // Only the homework list and raise book activities here have lower-case last segments; any
        // caller must use them in that form.
        atlas.put("/fd_homework/raiseBookActivity", RouteMeta.build(RouteType.ACTIVITY, RaiseBookActivity.class, "/fd_homework/raiseBookActivity", "fd_homework", null, -1, -2147483648));
    }
}
