package com.allalix.fudao.api.entity

import java.io.Serializable

/**
 * The post policy of the object store: where to upload ([host], [bucket]), the key prefix to put
 * files under and the signed form fields.
 */
data class KSConfigData(
    val host: String = "",
    val keyPrefix: String = "",
    val ak: String = "",
    val signature: String = "",
    val policy: String = "",
    val bucket: String = ""
) : Serializable

/**
 * The stored files ("bucket/key") whose URLs are asked for.
 */
data class KSKeysParam(val keys: List<String>) : Serializable

data class KSUrlsData(val urls: List<String> = emptyList()) : Serializable
