package com.allalix.fudao.resource.list

/**
 * The "我的上传" list of the resource library (the documents and pictures uploaded).
 */
class MyUploadFragment : MyCollectionFragment() {
    companion object {
        fun create(): MyUploadFragment = MyUploadFragment()
    }

    override val resourceType: Int = ResourceTabType.ALL.ordinal
}
