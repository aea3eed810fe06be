/*
 * Carries one tag defaulting to "PackageDetailKF", so instances made without an argument are
 * equal.
 */
package com.allalix.fudao.common.event

import java.io.Serializable

data class PackageDetailKFEvent(
        val tag: String = "PackageDetailKF"
) : Serializable
