/*
 * Lists the room's online members, one plain TextView per row built in code with no layout file.
 */
package com.allalix.fudaoagora.corev4.supervise.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.v4.api.entity.RoomMemberInfo

/**
 * The members online in the supervised room, one name a row.
 */
class OnlineMemberAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val members = ArrayList<RoomMemberInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row shows the real name, falling back to the user name when the real name is an empty
        // string.
        val member = members[position]
        (holder.itemView as TextView).text = member.realName.ifEmpty { member.userName }
    }

    override fun getItemCount(): Int = members.size
}
