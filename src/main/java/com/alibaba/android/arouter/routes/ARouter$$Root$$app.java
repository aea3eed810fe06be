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
        routes.put("fd_appointment", ARouter$$Group$$fd_appointment.class);
        routes.put("fd_error_question", ARouter$$Group$$fd_error_question.class);
        routes.put("fd_growth", ARouter$$Group$$fd_growth.class);
        routes.put("fd_homework", ARouter$$Group$$fd_homework.class);
        routes.put("fd_practice", ARouter$$Group$$fd_practice.class);
        routes.put("fd_rtlog", ARouter$$Group$$fd_rtlog.class);
        routes.put("fd_fudao_agora", ARouter$$Group$$fd_fudao_agora.class);
        routes.put("fd_tuition", ARouter$$Group$$fd_tuition.class);
        routes.put("fd_launcher", ARouter$$Group$$fd_launcher.class);
        routes.put("fd_lesson", ARouter$$Group$$fd_lesson.class);
        routes.put("fd_message", ARouter$$Group$$fd_message.class);
        routes.put("fd_replay", ARouter$$Group$$fd_replay.class);
        routes.put("fd_main", ARouter$$Group$$fd_main.class);
        routes.put("fd_user", ARouter$$Group$$fd_user.class);
        routes.put("fd_resource", ARouter$$Group$$fd_resource.class);
        routes.put("fd_setting", ARouter$$Group$$fd_setting.class);
    }
}
