/*
 * Roles a user goes online as, each with its server number.
 */
package com.allalix.fudao.v4.api.entity

/**
 * 上线身份，[value] 为上报服务端的值
 */
enum class OnlineRole(val value: Int) {
    STUDENT(1),
    TEACHER(2),
    PARENT(3),
    CONSULTANT(4),
    PLANNER(5)
}
