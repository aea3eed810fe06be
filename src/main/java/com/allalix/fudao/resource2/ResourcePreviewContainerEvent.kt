/*
 * Pairs a base resource with the preview event that describes it.
 */
package com.allalix.fudao.resource2

import com.allalix.fudao.api.resource.base.BaseResource

data class ResourcePreviewContainerEvent(
        val baseResource : BaseResource, val detailEvent: ResourcePreviewEvent)
