/*
 * Serializable pair of a session id and its token.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class ToolSession(
        val id: String,
        val token: String
) : Serializable
