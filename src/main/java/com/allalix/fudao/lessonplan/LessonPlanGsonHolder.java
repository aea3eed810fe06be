/*
 * Holds one shared Gson instance, created when the class loads; the private constructor leaves
 * INSTANCE as the only object.
 */
package com.allalix.fudao.lessonplan;

import com.google.gson.Gson;

public final class LessonPlanGsonHolder {
    public static final LessonPlanGsonHolder INSTANCE = new LessonPlanGsonHolder();
    private static final Gson gson = new Gson();

    private LessonPlanGsonHolder() {
    }

    public final Gson getGson() {
        return gson;
    }
}
