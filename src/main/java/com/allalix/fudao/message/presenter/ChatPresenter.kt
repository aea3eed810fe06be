/*
 * Drives a one-to-one chat screen with chatUsername: it loads the peer's name and avatar, sends
 * text, image files and resources through MessageDataSource, and pushes each resulting entity to
 * the view. History is paged through fetchRecords, and the first successful page also clears the
 * session's messages in ImMessageManager. onStart registers a shared IM listener and onStop
 * removes it and clears the view's disposables, so the two are called as a pair. The listener
 * passes events for this conversation to the view. A single-thread executor runs read-marking and
 * local-save events in submission order.
 */
package com.allalix.fudao.message.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudao.core.im.GetSessionCallback
import com.allalix.fudao.core.im.MessageRecordCallback
import com.allalix.fudao.core.im.OnMessageListener
import com.allalix.fudao.core.im.SessionManager
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.message.ImMessageManager
import com.allalix.fudao.message.LocalMessageMapper
import com.allalix.fudao.message.MessageEntity
import com.allalix.fudao.message.getKodein
import com.allalix.fudao.message.contract.ChatContract
import com.allalix.fudao.message.data.MessageDataSource
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.fudao.util.ImageFileUtil
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.DeleteMessagesEvent
import com.allalix.hfs.fudao.datasource.channel.db.SaveLocalMessageEvent
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceInfo
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.log.AppLogger
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both data sources default to Kodein lookups, so tests or callers can pass their own.
 */
class ChatPresenter(val chatUsername: String, override val view: ChatContract.View,
                    private val messageDataSource: MessageDataSource = getKodein().direct.instance(),
                    private val fudaoDataSource: FudaoDataSource = DataSourceKodeinHolder.module.direct.instance()) : ChatContract.Presenter {

    /**
     * One worker thread, so markRead and the save event of earlier messages finish before later
     * ones start.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Stays true until the first successful fetchRecords, which limits clearSessionMessages to
     * that one call.
     */
    private var initialLoad = true
    /**
     * Read once at construction, while onMessagesReceived and onMessageReceived read the account
     * again on each event.
     */
    private val currentUserId = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().account
    private val messageApi = ARouter.getInstance().navigation(MessageApi::class.java)

    private fun loadSessionInfo() {
        // Runs before the session lookup, so any clearing happens before the name and avatar
        // arrive.
        if (!messageApi.hasMessages()) {
            messageApi.clearMessages()
        }
        SessionManager.getSession(chatUsername, object : GetSessionCallback {
            override fun onSuccess(sessionItem: SessionItem) {
                // An empty displayName falls back to chatUsername, as the error path does, so the
                // view always gets a name.
                val name = if (sessionItem.displayName.isNotEmpty()) sessionItem.displayName else chatUsername
                view.showOtherNameAndAvatar(name, sessionItem.avatar)
            }

            override fun onError(msg: String) {
                view.showOtherNameAndAvatar(chatUsername, "")
            }
        })
    }

    override fun sendImage(file: File) {
        // Errors are logged and reported with sendFail, and the progress is dismissed whether the
        // send succeeds or fails.
        messageDataSource.loadMessagesFromFile(file, chatUsername)
                .normalUiSubscribeBy({
                    AppLogger.d(it)
                     view.sendFail()
                }, onFinally = {
                    view.dismissProgress()
                }) {
                    view.receiverMessage(it.toMessageEntity())
                }
    }

    override fun onStop() {
        ImMessageManager.removeMessageListener(messageListener)
        view.compositeDisposable().clear()
    }

    override fun sendText(message: String) {
        // Only the empty string is skipped; a whitespace-only message is still sent.
        if (message.isEmpty())
            return
        messageDataSource.loadMessagesFromPath(message, chatUsername)
                .normalUiSubscribeBy({
                    AppLogger.d(it)
                     view.sendFail()
                }, onNext = {
                    view.receiverMessage(it.toMessageEntity())
                })
    }

    override fun onStart() {
        loadSessionInfo()
        ImMessageManager.addMessageListener(messageListener)
    }

    override fun sendResource(resourceInfo: ResourceInfo, cachePath: String, height: Int, width: Int) {
        // With no cache path, the resource is sent as is, but only if it already has a URL;
        // otherwise nothing happens and the view is not told.
        if (TextUtils.isEmpty(cachePath)) {
            if (resourceInfo.url.isNotEmpty()) {
                messageDataSource.loadMessagesForEntity(resourceInfo, chatUsername)
                        .normalUiSubscribeBy({
                            AppLogger.d(it)
                            view.sendFail()
                        }) {
                            view.receiverMessage(it.toMessageEntity())
                        }
            }
        } else {
            view.showProgress("发送中")
            // With a cache path, the image is scaled to width by height on the computation
            // scheduler, saved as a temp jpg, uploaded, and the temp file is deleted once the
            // upload ends either way.
            Flowable.just(cachePath)
                    .observeOn(Schedulers.computation())
                    .map {
                        val localThumbnail = BitmapLoader.loadBitmap(view.context(), it, width, height)
                        // The name uses the current millisecond, so two images within the same
                        // millisecond would map to the same file name.
                        val file = File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.jpg"))
                        ImageFileUtil.saveBitmap(file, localThumbnail)
                        file
                    }
                    .flatMap { file ->
                        fudaoDataSource.uploadFile(file).doFinally({ file.delete() })
                    }
                    .observeOn(view.uiScheduler())
                    .doFinally({ view.dismissProgress() })
                    .subscribeBy({
                        //上传失败
                        view.sendFail()
                    }, {}) { url ->
                        if (url.isNotEmpty()) {
                            // This sets the URL on the caller's ResourceInfo itself; an empty URL
                            // from the upload sends nothing and calls no sendFail.
                            resourceInfo.url = url
                            messageDataSource.loadMessagesForEntity(resourceInfo, chatUsername)
                                    .normalUiSubscribeBy({
                                        AppLogger.d(it)
                                        view.sendFail()
                                    }) {
                                        view.receiverMessage(it.toMessageEntity())
                                    }
                        }
                    }
        }
    }

    override fun loadMessagesBefore(time: Long, count: Int) {
        // Both callbacks dismiss this progress before doing anything else.
        view.showProgress("获取更多消息中")
        messageDataSource.fetchRecords(chatUsername, time, count, object : MessageRecordCallback {
            override fun onSuccess(records: List<MessageItem>) {
                view.dismissProgress()
                val mapList = records.map { it.toMessageEntity() }
                view.showMessages(mapList)
                // On the first page, a non-empty result clears the session's messages; the flag is
                // reset even for an empty page, so later pages never clear.
                if (initialLoad) {
                    val localRecords = records.firstOrNull()
                    if (localRecords != null) {
                        ImMessageManager.clearSessionMessages(chatUsername)
                    }
                    initialLoad = false
                }
            }

            override fun onError(msg: String) {
                view.dismissProgress()
                view.toast(msg)
            }
        })
    }

    override fun sendMessage(entity: MessageEntity) {
        // The work runs off the calling thread; the returned Future is dropped, so the caller gets
        // no result.
        executor.submit {
            ImMessageManager.markRead(entity.senderId, entity.receiverId, entity.id)
            EventBus.post(SaveLocalMessageEvent(LocalMessageMapper.toLocalMessage(entity)))
        }
    }

    /**
     * Created at construction, so onStart and onStop always add and remove the same instance.
     */
    private val messageListener = object : OnMessageListener {

        override fun onHistoryLoaded(msgList: MutableList<MessageItem>, index: Int) {
            val item = msgList.lastOrNull()
            // Only the last item of the batch is checked and shown; for a batch of three where
            // only the last is in this chat, just that one reaches the view.
            if (item != null && (chatUsername == item.sender && currentUserId == item.receiver ||
                            currentUserId == item.sender && chatUsername == item.receiver)
            ) {
                //只处理当前会话的消息
                view.receiverMessage(msgList.last().toMessageEntity())
            }
        }

        // Deletions are forwarded for every conversation, with no filtering by chatUsername.
        override fun onMessagesDeleted(msgServerIdList: MutableList<String>) {
            //消息删除
            EventBus.post(DeleteMessagesEvent(msgServerIdList))
        }

        override fun onMessageSent(msg: MessageItem) {
            // Matches either direction: peer to current user, or current user to peer.
            if (chatUsername == msg.sender && currentUserId == msg.receiver ||
                    currentUserId == msg.sender && chatUsername == msg.receiver) {
                //只处理当前会话的消息
                view.receiverMessage(msg.toMessageEntity())
            }
        }

        override fun onMessagesReceived(msgList: MutableList<MessageItem>) {
            val item = msgList.lastOrNull()
            // Decided by the last item alone; when its sender is the current account, the server
            // IDs of every item in the list are passed on.
            if (item != null && (DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().account == item.sender)) {
                //对方已读
                view.updateMessageReadStatus(msgList.map { it.serverMsgID })
            }
        }

        override fun onMessageReceived(msg: MessageItem) {
            if (DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().account == msg.sender) {
                // Only messages sent by the current account and in SUCCESS status update the view;
                // all others are ignored.
                if (msg.status == MessageStatus.SUCCESS)
                    view.updateMessageSuccess(msg)
            }
        }
    }

}
