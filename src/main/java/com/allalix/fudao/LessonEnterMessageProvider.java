/*
 * Maps a lesson-entry error type and server code to a user-facing Chinese message. Type -1 and
 * types 5001–5006 get fixed texts, some of which include the code, and any other type gets a
 * generic failure text with the code. The static $default wrapper adjusts the flags from its mask
 * and then calls the instance method.
 */
package com.allalix.fudao;

public final class LessonEnterMessageProvider {
    /**
     * Single shared instance; the private constructor prevents others, and the $default wrapper is
     * handed an instance explicitly.
     */
    public static final LessonEnterMessageProvider INSTANCE = new LessonEnterMessageProvider();

    private LessonEnterMessageProvider() {
    }

    /**
     * Bit 4 of mask forces isLive to false and bit 8 forces isWatch to false. The other arguments
     * are passed through unchanged.
     */
    public static String getEnterMessage$default(LessonEnterMessageProvider lessonEnterMessageProvider, int errorType, int code, boolean isLive, boolean isWatch, int mask, Object handler) {
        if ((mask & 4) != 0) {
            isLive = false;
        }
        if ((mask & 8) != 0) {
            isWatch = false;
        }
        return lessonEnterMessageProvider.getEnterMessage(errorType, code, isLive, isWatch);
    }

    public final String getEnterMessage(int errorType, int code, boolean isLive, boolean isWatch) {
        String message;
        switch (errorType) {
            case -1:
                message = "网络异常（" + code + "），请稍后重试";
                break;
            case 5001:
                message = "该课不存在，请刷新课程表重试";
                break;
            case 5002:
                // With isLive false, the lesson-ended text with code is chosen whatever isWatch
                // is. With isLive true, isWatch true gives the cannot-monitor text, and isWatch
                // false gives the cannot-audit text.
                message = !isLive ? "该课已结束（" + code + "），不可以再次进入该课" : isWatch ? "该课已下课，不能监课" : "该课已下课，不能旁听";
                break;
            case 5003:
                message = "不在上课时间内，不可以进入课堂";
                break;
            case 5004:
                message = "您的账户被禁用，不能进入课堂，请联系您的跟进人";
                break;
            case 5005:
                message = "老师账户被禁用，本节课不能进入课堂，请联系您的跟进人";
                break;
            case 5006:
                message = "您还未和对方绑定上课关系，请联系学生跟进人绑定关系";
                break;
            default:
                message = "进入课堂失败（" + code + "），请稍后重试";
                break;
        }
        return message;
    }
}
