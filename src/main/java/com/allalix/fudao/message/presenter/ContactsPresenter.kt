package com.allalix.fudao.message.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import app.log.AppLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.core.im.LoadSessionCallback
import com.allalix.fudao.core.im.OnSessionChangeListener
import com.allalix.fudao.core.im.SessionManager
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.message.contract.ContactsContract
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.LocalMessage
import com.allalix.hfs.fudao.datasource.channel.db.MessageReadEvent
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalContacts
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.EventBus
import io.reactivex.functions.Consumer
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Keeps loaded contacts in memory and pages sessions from SessionManager, pageSize at a time.
 */
class ContactsPresenter(override val view: ContactsContract.View) : ContactsContract.Presenter {

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()


    /**
     * loadContacts uses the last element's recentMsgTime as its cursor, so pages are appended in
     * the order returned.
     */
    private val contacts = ArrayList<LocalContacts>()

    /**
     * Set false once a page is shorter than pageSize; no shown path sets it back to true.
     */
    private var hasMore = true

    private val pageSize = 20
    private val client: MessageApi = ARouter.getInstance().navigation(MessageApi::class.java)

    private val sessionChangeListener = object : OnSessionChangeListener {
        override fun onSessionChanged(sessionItem: SessionItem) {
            // A known sessionId only refreshes the view; an unseen session is appended through
            // addContact.
            val currents = contacts.filter { it.sessionId == sessionItem.sessionId }
            if(currents.isNotEmpty()){
                view.updatePersonInfo(sessionItem.toLocalCantact())
            } else{
                addContact(sessionItem.toLocalCantact())
            }
        }
    }


    override fun loadContacts() {
        if (!hasMore) return
        view.showProgress("加载更多")
        // Page from the oldest loaded contact, or from the start when none is loaded yet
        val d2 = contacts.lastOrNull()?.recentMsgTime ?: -1L
        SessionManager.getSessionList(pageSize, d2, object : LoadSessionCallback {
            override fun onError(msg: String) {
                view.dismissProgress()
                AppLogger.i(msg)
                view.showFailView()
            }

            override fun onSuccess(list: List<SessionItem>) {
                view.dismissProgress()
                val users = toContacts(list)
                // An empty page shows the empty view only when nothing is loaded yet, otherwise a
                // toast.
                if (users.isEmpty()) {
                    if (contacts.isEmpty()) {
                        view.showEmptyView()
                    } else {
                        view.toast("没有更多联系人了")
                    }
                } else {
                    contacts.addAll(users)
                    view.hideDefaultView()
                    view.showNewData(contacts)
                }
                // Checked on the raw page size, e.g. 7 sessions with pageSize 20 stops further
                // loads.
                if (list.size < pageSize) {
                    hasMore = false
                    view.enableLoadMore(false)
                    view.showLoadMoreEnd()
                }
            }

        })
    }

    /**
     * The contact is appended before the self-check, so a self entry stays in the list but never
     * reaches the view. Debug builds throw; others report to Bugly.
     */
    private fun addContact(contact: LocalContacts) {
        contacts.add(contact)
        if(userInfoCache.account == contact.username) {
            val e = RuntimeException("不应该在联系人列表中创建自己")
            if (AppConfig.debugMode) {
                throw e
            } else {
                CrashReport.postCatchedException(e)
            }
        } else{
            view.updatePersonInfo(contact)
        }
    }

    /**
     * One contact per session, in the same order, each session logged.
     */
    fun toContacts(list: List<SessionItem>): ArrayList<LocalContacts> {
        if (list.isEmpty()) {
            return ArrayList()
        }
        val re = ArrayList<LocalContacts>()
        list.forEach {
            AppLogger.i(it.toString())
            re.add(it.toLocalCantact())
        }
        return re
    }

    override fun loadMoreContacts() {
        loadContacts2()
    }

    /**
     * Reloads from the start (-1) and replaces the list; an empty result shows the empty view but
     * keeps the old contacts.
     */
    private fun loadContacts2() {
        view.showProgress("获取联系人信息")
        if (!client.hasMessages()) {
            client.clearMessages()
        }
        SessionManager.getSessionList(pageSize, -1, object : LoadSessionCallback {
            override fun onError(msg: String) {
                view.dismissProgress()
                AppLogger.i(msg)
                view.showFailView()
            }

            override fun onSuccess(list: List<SessionItem>) {
                view.dismissProgress()
                val users = toContacts(list)

                if (users.isEmpty()) {
                    view.showEmptyView()
                } else {
                    contacts.clear()
                    contacts.addAll(users)
                    view.hideDefaultView()
                    view.showNewData(contacts)
                    // Only reached with a non-empty result, so an empty reload leaves hasMore
                    // unchanged.
                    if (list.size < pageSize) {
                        hasMore = false
                        view.enableLoadMore(false)
                        view.showLoadMoreEnd()
                    }
                }
            }

        })
    }

    override fun onPause() {
        SessionManager.removeListener(sessionChangeListener)
    }

    /**
     * The session listener added here is removed in onPause; the event subscription is disposed at
     * ON_STOP. The view must be a LifecycleOwner or the cast throws.
     */
    override fun onResume() {
        val disposable = EventBus.observe(MessageReadEvent::class.java)
                .observeOn(view.uiScheduler())
                .subscribe(Consumer<MessageReadEvent> {
                    view.updatePersonInfo(updateContactFromMessage(it.message))
                })
        disposable.bind(view as LifecycleOwner, Lifecycle.Event.ON_STOP)

        SessionManager.addListener(sessionChangeListener)
    }

    /** Applies a new or read message to the matching contact's preview and unread count. */
    private fun updateContactFromMessage(message: LocalMessage): LocalContacts {
        // Throws NullPointerException when neither sender nor receiver matches a loaded contact.
        val contact = contacts.find { listOf(message.senderId, message.receiverId).contains(it.username) }!!
        // A message from the contact raises the unread count when unread and lowers it when read,
        // clamped at 0, e.g. 0 read gives -1, then 0. A message to the contact only updates
        // preview and time.
        if (contact.username == message.senderId) {
            if (!message.readFlag) {
                contact.resentMsg = message.content
                contact.recentMsgTime = message.sendTime
                contact.unreadMsgCount++
            } else {
                contact.unreadMsgCount--
            }
            if (contact.unreadMsgCount < 0) {
                contact.unreadMsgCount = 0
            }
        } else {
            contact.resentMsg = message.content
            contact.recentMsgTime = message.sendTime
        }
        return contact
    }

}
