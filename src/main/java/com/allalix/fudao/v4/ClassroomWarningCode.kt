package com.allalix.fudao.v4

/**
 * Warnings the class keeps running through; msg defaults to empty.
 */
enum class ClassroomWarningCode(val code: Int, val msg: String = "") {
    RTC_WARNING(1000, "RTC 警告"),
    RTC_VIDEO_WARNING(2000, "RTC 视频警告")
}
