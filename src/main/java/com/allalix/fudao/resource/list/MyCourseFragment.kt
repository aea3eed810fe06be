package com.allalix.fudao.resource.list

/**
 * The "在线讲义" list of the resource library (coursewares).
 */
class MyCourseFragment : MyCollectionFragment() {
    companion object {
        fun create(): MyCourseFragment = MyCourseFragment()
    }

    override val resourceType: Int = ResourceTabType.COURSEWARE.ordinal
}
