package com.allalix.fudao.resource.list

/**
 * The "我的图片" list of the resource library (pictures).
 */
class MyPictureFragment : MyCollectionFragment() {
    companion object {
        fun newInstance(): MyPictureFragment = MyPictureFragment()
    }

    override val resourceType: Int = ResourceTabType.IMAGE.ordinal
}
