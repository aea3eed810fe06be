package com.allalix.fudao.lessonplan;

import com.google.gson.Gson;

/**
 * Holds one Gson shared by every caller; the private constructor keeps INSTANCE the only holder.
 */
public final class GsonHolder2 {
    public static final GsonHolder2 INSTANCE = new GsonHolder2();
    private static final Gson gson = new Gson();

    private GsonHolder2() {
    }

    public final Gson getGson() {
        return gson;
    }
}
