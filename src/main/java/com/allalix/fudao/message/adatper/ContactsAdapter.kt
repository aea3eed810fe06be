/*
 * Shows sessions as rows, using the pad layout when device is Device.PAD. On a pad, the tapped
 * session's id is kept in selectedSession and every row is redrawn, so convert marks only that row
 * as selected. On other devices the selection is never set. updateContact keeps one row per
 * session id.
 */
package com.allalix.fudao.message.adatper

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.message.R
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalContacts
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 联系人（会话）列表：头像、名字、最近一条消息、时间和未读数。点一行把联系人的用户名和显示名交给
 * onItemClick；平板上被点的一行保持选中。
 */
class ContactsAdapter(private val device: Device, private val onItemClick: (String, String) -> Unit)
    : BaseQuickAdapter<LocalContacts, BaseViewHolder>(
        if (device == Device.PAD) R.layout.item_contact_pad else R.layout.item_contact, null) {

    /**
     * Empty until the first tap on a pad.
     */
    private var selectedSession = ""

    init {
        setOnItemClickListener { _, _, position ->
            val contact = data[position]
            if (device == Device.PAD) {
                selectedSession = contact.sessionId
                notifyDataSetChanged()
            }
            onItemClick(contact.username, contact.displayName)
        }
    }

    /** A changed contact replaces its row (same session); a new one comes first. */
    fun updateContact(contact: LocalContacts) {
        val index = data.indexOfFirst { it.sessionId == contact.sessionId }
        // An existing session is replaced in place and keeps its position, even when its message
        // is newer.
        if (index >= 0) {
            data[index] = contact
            notifyItemChanged(index + headerLayoutCount)
        } else {
            // A new session goes to the top, and everything is redrawn because every later
            // position shifts.
            data.add(0, contact)
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseViewHolder, item: LocalContacts) {
        // A recent time of 0 or less shows no time. Unread counts above 99 show "99+" (150 gives
        // "99+"), and a count of 0 hides the badge.
        helper.setText(R.id.nameTv, item.displayName)
                .setText(R.id.messageTv, item.resentMsg)
                .setText(R.id.timeTv, if (item.recentMsgTime > 0) SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.recentMsgTime)) else "")
                .setText(R.id.unreadTv, if (item.unreadMsgCount > 99) "99+" else item.unreadMsgCount.toString())
                .setGone(R.id.unreadTv, item.unreadMsgCount > 0)
        // Set on every bind, so a recycled row drops an earlier selection.
        helper.itemView.isSelected = item.sessionId == selectedSession
        val avatar = helper.getView<ImageView>(R.id.avatarIv)
        if (item.avatar.isEmpty()) {
            avatar.setImageResource(R.drawable.message_avatar_default)
        } else {
            Glide.with(avatar).load(item.avatar).into(avatar)
        }
    }
}
