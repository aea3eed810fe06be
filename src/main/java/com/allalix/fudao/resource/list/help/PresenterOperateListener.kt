/*
 * Turns the popup's integer operation codes into presenter calls: 0/1 and 3/4 pass true or false
 * to changeTop and changeFavorite, and 5 deletes. Code 2 and unknown codes are ignored.
 */
package com.allalix.fudao.resource.list.help

import com.allalix.fudao.resource.list.presenter.MyResourceContract

class PresenterOperateListener(private val presenter: MyResourceContract.Presenter) : OperateListener {

    override fun onOperate(operation: Int, type: Int, id: String) {
        when (operation) {
        // 置顶
            0 -> presenter.changeTop(type, id, true)
        // 取消置顶
            1 -> presenter.changeTop(type, id, false)
        // 收藏
            3 -> presenter.changeFavorite(type, id, true)
        // 取消收藏
            4 -> presenter.changeFavorite(type, id, false)
        // 删除
            5 -> presenter.delete(type, id)
        }
    }
}
