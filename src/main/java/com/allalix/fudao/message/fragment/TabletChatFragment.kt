/*
 * initView sets onClickRes, so a tapped document's ResourceItem goes to the preview route as the
 * serializable "resourceItem" extra.
 */
package com.allalix.fudao.message.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 平板端的聊天界面：消息页右侧和对话弹窗里的聊天。点开的文档在资源预览里打开。
 */
class TabletChatFragment : ChatFragment() {

    override fun initView(view: View) {
        onClickRes = {
            ARouter.getInstance().build("/fd_resource/previewActivity")
                    .withSerializable("resourceItem", it)
                    .navigation()
        }
    }
}
