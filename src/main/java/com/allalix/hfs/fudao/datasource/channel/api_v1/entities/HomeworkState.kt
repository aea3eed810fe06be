package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * Where a lesson's homework stands for the student: none set, to do, answered and waiting for the
 * teacher, or checked with its report.
 */
enum class HomeworkState {
    NO_HOMEWORK,
    DO_HOMEWORK,
    PER_REVIEW,
    SHOW_REPORT
}
