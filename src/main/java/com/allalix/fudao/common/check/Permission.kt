/*
 * Check item that requests the given permissions through GranterUtils for the top activity. The
 * first callback continues the chain and the second runs deniedAction.
 */
package com.allalix.fudao.common.check

import com.allalix.fudao.common.util.GranterUtils
import com.allalix.hfs.fudao.mvp.container.ActivityContainer

class Permission(
        private val permissions: Array<String>,
        private val deniedAction: () -> Unit = {}) : CheckItem {

    private var active = true

    override fun run(checkReply: CheckChain) {
        // With no top activity, neither callback runs and the chain stops here.
        ActivityContainer.getInstance().getTopActivity()?.let { activity ->
            val utils = GranterUtils.create(activity)
            utils.addPermissions(*permissions)
            utils.setActive(active)
            utils.request({
                checkReply.next()
            }, {
                deniedAction()
            })
        }
    }
}
