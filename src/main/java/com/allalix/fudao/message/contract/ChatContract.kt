/*
 * Defines both sides of the chat screen contract, each typed to the other through
 * BaseView<Presenter> and BasePresenter<View>. The view renders history, incoming messages, the
 * peer's name and avatar, send results and read receipts. The presenter loads history, sends text,
 * images, entities and resources, and exposes onStart and onStop. The contract itself imposes no
 * call order.
 */
package com.allalix.fudao.message.contract

import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.MessageEntity
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceInfo
import java.io.File

interface ChatContract {

    /**
     * Callbacks the presenter pushes results into; updateMessageSuccess receives a MessageItem
     * while the other message callbacks take MessageEntity.
     */
    interface View : BaseView<Presenter> {
        /**
         * 显示聊天记录
         */
        fun showMessages(messages: List<MessageEntity>)

        /**
         * 接受到消息
         */
        fun receiverMessage(message: MessageEntity)

        /**
         * 显示另一方信息
         */
        fun showOtherNameAndAvatar(name: String, avatar: String)

        /**
         * 更新消息发送状态
         */
        fun updateMessageSuccess(message: MessageItem)

        /**
         * 消息发送失败
         */
        fun sendFail()

        /**
         * 更新消息已读状态
         */
        fun updateMessageReadStatus(messageIds: List<String>)
    }

    /**
     * Beyond its KDoc, sendResource also takes the recipient, a type code and a file size.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 拉取历史数据
         */
        fun loadMessagesBefore(time: Long, count: Int)

        /**
         * 发送消息
         */
        fun sendMessage(message: MessageEntity)

        /**
         * 发送图片
         *
         * @param file 需要发送的图片
         */
        fun sendImage(file: File)

        /**
         * 启动contract
         */
        fun onStart()

        /**
         * 停止contract
         */
        fun onStop()

        /**
         * 发送文本消息
         *
         * @param text 发送的消息
         */
        fun sendText(text: String)

        /**
         * 发送资源
         * @param resourceInfo 资源entity
         */
        fun sendResource(resourceInfo: ResourceInfo, to: String,type:Int,fileSize:Int)
    }
}
