/*
 * Shows a conversation using two row layouts, chosen by whether the sender is the account in
 * UserInfoCache. convert fills each row, records unread incoming messages in unreadIds, and
 * reports the message to onMessageVisible. showUnreadTip later scrolls to the first of those
 * messages in list order. updateMessage and updateReadStatus change the shared message objects in
 * place and redraw only the affected rows.
 */
package com.allalix.fudao.message.adatper

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.im.data.MessageContentType
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.MessageEntity
import com.allalix.fudao.message.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * 聊天记录：对方的消息在左，自己的在右，文字、图片或文档。自己的消息标明发送中、未读或已读；
 * 每条消息显示出来时交给 onMessageVisible。点文档把它作为资源交给 onClickRes。
 */
class ChatAdapter(data: LinkedList<MessageEntity>, private val onClickRes: (ResourceItem) -> Unit)
    : BaseQuickAdapter<MessageEntity, BaseViewHolder>(data) {

    /**
     * Looked up once. Its account decides mine versus other, and its avatarUrl is my own avatar.
     */
    private val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()

    /**
     * The no-op default lets convert call this before any listener is set.
     */
    private var onMessageVisible: (MessageEntity) -> Unit = {}

    /**
     * Empty until setOtherAvatar is called; an empty url shows the default avatar drawable.
     */
    private var otherAvatar = ""

    /** The messages from the other side that were unread when they were shown. */
    private val unreadIds = LinkedHashSet<String>()

    fun setOnMessageVisible(listener: (MessageEntity) -> Unit) {
        onMessageVisible = listener
    }

    fun setOtherAvatar(avatar: String) {
        otherAvatar = avatar
        // Every incoming row shows this avatar, so all rows are redrawn.
        notifyDataSetChanged()
    }

    /** The server has taken one of my messages: it keeps the server's id and time. */
    fun updateMessage(item: MessageItem) {
        // Matched by clientId, because a message still sending has an empty uuid, which convert
        // shows as 发送中.
        val index = data.indexOfFirst { it.clientId == item.clientMsgID }
        // A reply for a message that is not in the list is ignored.
        if (index < 0) {
            return
        }
        data[index].uuid = item.serverMsgID
        // A zero or negative server time keeps the local send time.
        if (item.serverTimestamp > 0) {
            data[index].sendTime = item.serverTimestamp
        }
        // Adapter positions count the header views before the data: with one header, data index 0
        // is row 1.
        notifyItemChanged(index + headerLayoutCount)
    }

    /** The other side has read these of my messages. */
    fun updateReadStatus(ids: List<String>) {
        // Only my own messages are marked, so an id matching the other side's message is ignored.
        // Each match redraws one row.
        data.forEachIndexed { index, message ->
            if (isMine(message) && message.uuid in ids) {
                message.readFlag = true
                notifyItemChanged(index + headerLayoutCount)
            }
        }
    }

    /** Scrolls to the oldest message that came in unread. */
    fun showUnreadTip() {
        val index = data.indexOfFirst { it.uuid in unreadIds }
        if (index >= 0) {
            // recyclerView is null until the adapter is bound, and then nothing scrolls.
            recyclerView?.scrollToPosition(index + headerLayoutCount)
        }
    }

    private fun isMine(message: MessageEntity) = message.senderId == userInfoCache.account

    override fun getDefItemViewType(position: Int) = if (isMine(data[position])) MINE else OTHER

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            createBaseViewHolder(parent, if (viewType == MINE) R.layout.item_chat_mine else R.layout.item_chat_other)

    override fun convert(helper: BaseViewHolder, item: MessageEntity) {
        val mine = isMine(item)
        // Only incoming unread messages are recorded. Rebinding the same row adds the same uuid
        // again, which the set absorbs.
        if (!mine && !item.readFlag) {
            unreadIds.add(item.uuid)
        }
        // A new formatter is made on every bind. Locale.CHINA fixes how the pattern is printed,
        // while the time zone stays the device's.
        helper.setText(R.id.timeTv, SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.sendTime)))
        loadImage(helper.getView(R.id.avatarIv), if (mine) userInfoCache.avatarUrl else otherAvatar)
        val contentTv = helper.getView<View>(R.id.contentTv)
        val imageIv = helper.getView<ImageView>(R.id.imageIv)
        // Each branch sets both visibilities and the click listener, because rows are recycled.
        // Without clearing, a text row could keep an earlier document row's click handler.
        when (item.messageType) {
            MessageContentType.IMAGE.code -> {
                helper.setGone(R.id.contentTv, false).setGone(R.id.imageIv, true)
                // For an image, source is the picture's url; a null source becomes empty and shows
                // the default avatar drawable.
                loadImage(imageIv, item.source.orEmpty())
                contentTv.setOnClickListener(null)
            }
            MessageContentType.DOCUMENT.code -> {
                helper.setGone(R.id.contentTv, true).setGone(R.id.imageIv, false)
                helper.setText(R.id.contentTv, "[文档] ${item.messageName.orEmpty()}")
                contentTv.setOnClickListener {
                    // A document becomes a ResourceItem with source as its url and messageName as
                    // its title, with nulls turned into empty strings.
                    onClickRes(ResourceItem(url = item.source.orEmpty(), title = item.messageName.orEmpty()))
                }
            }
            else -> {
                helper.setGone(R.id.contentTv, true).setGone(R.id.imageIv, false)
                helper.setText(R.id.contentTv, item.content)
                contentTv.setOnClickListener(null)
            }
        }
        // A message with no server id shows 发送中 even if readFlag is set, because that test comes
        // first.
        if (mine) {
            helper.setText(R.id.stateTv, when {
                item.uuid.isEmpty() -> "发送中"
                item.readFlag -> "已读"
                else -> "未读"
            })
        }
        // Called on every bind, including rebinds after notifyItemChanged, so the listener may see
        // the same message many times.
        onMessageVisible(item)
    }

    private fun loadImage(view: ImageView, url: String) {
        if (url.isEmpty()) {
            view.setImageResource(R.drawable.message_avatar_default)
        } else {
            // Glide.with(view) ties the request to the view's lifecycle.
            Glide.with(view).load(url).into(view)
        }
    }

    companion object {
        private const val OTHER = 0
        private const val MINE = 1
    }
}
