/*
 * Serializable wrapper around a list of student package plan identifiers.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PackagePlans(val studentPackagePlanIds: List<String>) : Serializable
