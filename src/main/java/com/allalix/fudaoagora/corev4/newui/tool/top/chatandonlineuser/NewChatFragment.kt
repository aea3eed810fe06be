/*
 * Shows the class chat as a message list and hands user actions to the host through two callback
 * properties. The host passes each batch of messages to setNewDate, which also decides whether an
 * older page may exist. When scrolling stops with the first item visible, onLoadMore receives the
 * oldest message's timestamp. Visibility changes log a show event, and pager visibility also turns
 * ClassSessionHolder syncing on or off.
 */
package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quabetra.AppointmentLayouts
import com.quabetra.ResourceIds
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.im.data.MessageItem
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoagora.corev4.newui.fudao.ClassSessionHolder
import com.allalix.hfs.fudao.extensions.view.onClick

class NewChatFragment : BaseFragment() {

    private val adapter: MessageItemAdapter = MessageItemAdapter()
    private val pageSize = 20
    /**
     * This stays false until setNewDate runs, so no paging can fire before the first data arrives.
     */
    private var hasMore = false

    /**
     * Paging fires only when another page may exist and the first item is visible; the first item's
     * clientTimestamp is passed as the cursor for the next page.
     */
    private fun loadMoreIfAtTop(position: Int) {
        if (hasMore && position == 0) {
            onLoadMore(adapter.data.first().clientTimestamp)
        }
    }

    /**
     * Both callbacks default to no-ops, so the host must assign them or the taps and paging do
     * nothing.
     */
    var onPreChat: () -> Unit = {}

    var onLoadMore: (Long) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(AppointmentLayouts.fragmentNewChat, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(ResourceIds.preSendMessageTv).onClick {
            onPreChat()
        }
        view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).adapter = adapter
        view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The check runs on each scroll state change, not on every scroll offset, so paging
            // fires at most once per state change.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).let { rv ->
                    val firstVisibleItemPosition = (rv.layoutManager as LinearLayoutManager)
                            .findFirstVisibleItemPosition()
                    loadMoreIfAtTop(firstVisibleItemPosition)
                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The double-bang throws if no class session is held when the page becomes visible.
            BossLogCollector.instance.logModuleEvent("lt_skjm_ymbs_show", "lt", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
        }
        // This is called for both true and false, so syncing stops whenever the pager hides this
        // page.
        ClassSessionHolder.setSyncing(isVisibleToUser)
    }

    /**
     * This logs the show event but leaves syncing unchanged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            BossLogCollector.instance.logModuleEvent("lt_skjm_ymbs_show", "lt", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
        }
    }

    fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    /**
     * When scrollToLastItem is true, offset is ignored. Otherwise, with 30 items and offset 5, the
     * list scrolls to position 24.
     */
    fun notifyAndScroll(scrollToLastItem: Boolean = true, offset: Int = 0) {
        if (scrollToLastItem) {
            view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).scrollToPosition(adapter.data.size - 1)
        } else {
            view!!.findViewById<RecyclerView>(ResourceIds.msgListRv).scrollToPosition(adapter.data.size - 1 - offset)
        }
    }

    fun setNewDate(msgListData: List<MessageItem>) {
        adapter.setNewData(msgListData)
        // With a page size of 20, a batch of 20 or more sets hasMore to true and a batch of 19
        // sets it to false.
        hasMore = msgListData.size >= pageSize
    }
}
