package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabetra.AppointmentLayouts
import com.quabetra.ResourceIds
import com.allalix.fudao.im.data.MessageItem

/**
 * The class chat's messages: who sent each and its text ("我" for one's own).
 */
class MessageItemAdapter : BaseQuickAdapter<MessageItem, BaseViewHolder>(AppointmentLayouts.newChatMessageItem) {

    override fun convert(helper: BaseViewHolder, item: MessageItem) {
        helper.setText(ResourceIds.msgSenderTv, if (item.isSelf) "我" else item.sender)
        helper.setText(ResourceIds.msgContentTv, item.content)
    }
}
