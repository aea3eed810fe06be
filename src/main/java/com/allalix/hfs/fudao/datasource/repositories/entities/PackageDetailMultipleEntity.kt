/*
 * Pairs a PackageDetailItemType with an untyped payload that defaults to null.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

data class PackageDetailMultipleEntity(
        val type: PackageDetailItemType,
        val typeEntity: Any? = null
): Serializable
