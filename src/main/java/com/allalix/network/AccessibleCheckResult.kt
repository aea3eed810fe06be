package com.allalix.network

/**
 * What an OnAccessibleCheckListener concludes about one reply.
 */
enum class AccessibleCheckResult {
    ACCESSIBLE
}
