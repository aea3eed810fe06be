/*
 * Serializable event for sending a resource; isScreenshot defaults to false.
 */
package com.allalix.fudao.resource2

import com.allalix.fudao.api.resource.base.BaseResource
import java.io.Serializable

data class ResourceSendEvent(val bean: BaseResource, val isScreenshot : Boolean = false) : Serializable
