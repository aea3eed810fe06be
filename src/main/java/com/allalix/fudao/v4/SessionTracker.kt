package com.allalix.fudao.v4

/**
 * Times a class session: who was in the room at the start and at the end, and how long it lasted.
 */
class SessionTracker {
    private var startedAt = 0L
    private var startUsers: Set<String> = emptySet()

    fun start(users: Map<String, *>) {
        startedAt = System.currentTimeMillis()
        startUsers = HashSet(users.keys)
    }

    fun finish(users: Set<String>) {
        if (startedAt == 0L) return
        val seconds = (System.currentTimeMillis() - startedAt) / 1000
        YxFudao.umengEventApi?.sendEvent("rt_class_session", mapOf(
            "duration" to seconds.toString(),
            "usersAtStart" to startUsers.size.toString(),
            "usersAtEnd" to users.size.toString()))
        startedAt = 0L
    }
}
