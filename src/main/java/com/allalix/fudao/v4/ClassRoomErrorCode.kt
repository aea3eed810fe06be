/*
 * Gives each classroom failure a numeric code and a readable message. Codes are grouped by range:
 * the RETOKEN_ERROR entries use 55001 to 55006 and 59999, RTC_TOKEN_EXPIRED uses 40109, and
 * RTM_BANNED and RTM_KICKOUT use 20007 and 20008.
 */
package com.allalix.fudao.v4

/**
 * msg falls back to an empty string for any entry that omits it; every entry listed here supplies
 * one.
 */
enum class ClassRoomErrorCode(val code: Int, val msg: String = "") {
    JOIN_RTM_CHANNEL_ERROR(10000, "加入RTM Channel失败"),        // RTM Channel 加入失败
    RTM_CONNECTION_ERROR(20000, "RTM 连接断开"),            // RTM 断开链接
    RTM_KICKOUT(20008, "RTM 被踢出"),                       // RTM 被踢出
    RTM_BANNED(20007, "RTM 被禁止登陆"),                    // RTM 被禁止登录
    RTC_DISCONNECTED_ERROR(30000, "RTC 连接断开"),          // RTC 断开链接
    RTC_AUDIO_ERROR(40000, "RTC Audio Error"),           // RTC Audio 错误
    RTC_TOKEN_EXPIRED(40109, "Rtc token过期"),

    RETOKEN_ERROR_TIMETABLE_NOT_EXIST(55001, "课表不存在"),                    // 课表不存在
    RETOKEN_ERROR_CLASSROOM_CLOSED(55002, "课堂已关闭"),                       // 课堂已关闭
    RETOKEN_ERROR_OUT_ENTRANCE_RANGE(55003, "不在上课时间范围内"),           // 不在上课时间范围
    RETOKEN_ERROR_STUDENT_DISABLE(55004, "学生被禁用"),                        // 学生被禁用
    RETOKEN_ERROR_TEACHER_DISABLE(55005, "老师被禁用"),                        // 老师被禁用
    RETOKEN_ERROR_NO_BIND(55006, "老师学生没有绑定关系"),                       // 老师学生没有绑定关系

    RETOKEN_ERROR_HTTP_ERROR(59999, "请求网络接口错误"),                    // 请求网络接口错误

    GET_RTM_MEMBER_ERROR(60000, "获取RTMChannelMember失败"),                    // 获取RTMChannelMember失败

    CLASS_ROOM_HEART_BEAT_ERROR(70000, "房间心跳失败"),

    RTC_JOIN_FAIL(90000, "RTC Join channel方法调用失败"),

    CLASS_ROOM_BAD_NET(10000, "rtc和rtm断开错误码"),

    CLASS_RTM_RENEW_TOKEN_ERROR(120000, "rtm更新token失败"),

    CLASS_RTM_GET_TOKEN_ERROR(130000, "通过接口获取RTM token失败"),

}
