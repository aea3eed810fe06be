/*
 * Puts ErrorQuestionListActivity into ARouter's table for group fd_error_question, keyed by its
 * path, when ARouter loads that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.sc_error_question.activitys.ErrorQuestionListActivity;

import java.util.Map;

/**
 * Routes of group fd_error_question (the error book), in the form arouter-compiler gives them (DEVELOPERS.md,
 * "Routes").
 */
public class ARouter$$Group$$fd_error_question implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path's first segment and the group argument must both read fd_error_question, the
        // key the root table maps to this class.
        atlas.put("/fd_error_question/errorQuestionListActivity", RouteMeta.build(RouteType.ACTIVITY, ErrorQuestionListActivity.class, "/fd_error_question/errorQuestionListActivity", "fd_error_question", null, -1, -2147483648));
    }
}
