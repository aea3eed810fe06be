/*
 * Shows one chat conversation in a RecyclerView, sends text and images through the presenter, and
 * loads history in pages of 20. onViewCreated sets up the list, adapter, input buttons and
 * keyboard watcher. It then starts the presenter and asks for the first page. The presenter
 * answers through the View callbacks: showMessages puts history pages above what is shown, and
 * receiverMessage adds incoming messages at the end. Scrolling to the top asks for the page before
 * the oldest shown message, but only while hasMoreHistory is set and no page is pending.
 * dismissProgress clears the pending flag.
 */
package com.allalix.fudao.message.fragment

import com.alibaba.android.arouter.launcher.ARouter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.ImageSender
import com.allalix.fudao.message.MessageApiImpl
import com.allalix.fudao.message.MessageEntity
import com.allalix.fudao.message.R
import com.allalix.fudao.message.adatper.ChatAdapter
import com.allalix.fudao.message.contract.ChatContract
import com.allalix.fudao.message.utils.KeyboardWatcher
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.keyboard.showKeyboard
import com.allalix.fudaoutil.util.ImageChooser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_chat.*
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import java.util.LinkedList

open class ChatFragment : BaseFragment(), ChatContract.View {
    /**
     * Gets the other party's name from showOtherNameAndAvatar. The default does nothing, so a host
     * must replace it before the presenter reports the name.
     */
    var nicknameCallback: (String) -> Unit = { }

    /**
     * Must be assigned before onViewCreated runs, because that method calls onStart and
     * loadMessagesBefore on it.
     */
    override lateinit var presenter: ChatContract.Presenter

    private var imageChooser: ImageChooser? = null

    private lateinit var keyboardWatcher: KeyboardWatcher

    private lateinit var adapter: ChatAdapter

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Looked up in onViewCreated. While it is null, every messageApi?. check is skipped.
     */
    private var messageApi: MessageApi? = null

    // 是否还有历史消息
    private var hasMoreHistory = false

    // A history page is on its way; dismissProgress ends it, on success or failure alike.
    private var loadingHistory = false

    /**
     * Called on every scroll-state change. A page is fetched only when row 0 is visible, the last
     * page came back full and no page is pending. adapter.data[0] is the oldest message because
     * showMessages sorts each page and inserts it at index 0. hasMoreHistory is only set after a
     * page of at least 20 items, so data[0] exists here.
     */
    private fun loadMoreMessages(visibilityFirst: Int) {
        if (hasMoreHistory && !loadingHistory && visibilityFirst == 0) {
            loadingHistory = true
            presenter.loadMessagesBefore(adapter.data[0].sendTime, 20)
        }
    }

    /**
     * sendFail also comes here, so a failed send clears a pending history flag too.
     */
    override fun dismissProgress() {
        super.dismissProgress()
        loadingHistory = false
    }

    /**
     * Asks for the storage and camera permissions. Only when they are granted does ImageChooser
     * start with request code 100. The result comes back through onActivityResult.
     */
    private fun openCamera() {
        GranterUtils.create(requireActivity())
                .apply {
                    addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    request(onGranted = {
                        imageChooser?.start(requestCode = 100)
                    })
                }
    }

    /**
     * Same as openCamera, with only the storage permission and request code 101.
     */
    private fun openGallery() {
        GranterUtils.create(requireActivity())
                .apply {
                    addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    request(onGranted = {
                        imageChooser?.start(requestCode = 101)
                    })
                }
    }

    @SuppressLint("WrongConstant")
    fun navigateToLogin() {
        // Logs out first. On a phone, the main activity is started with clear-task and new-task
        // flags, and the phone login screen is pushed on top of it. On a pad, only the pad login
        // screen is started with those flags.
        UserSessionManager.instance.logout()
        if (!MessageApiImpl.isPad()) {
            //转到登陆页面
            ARouter.getInstance()
                    .build("/fd_main/mainActivity")
                    .apply { withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) }
                    .navigation()
            ARouter.getInstance()
                    .build("/fd_user/phoneUserActivity")
                    .navigation()
        } else {
            //转到登陆页面
            ARouter.getInstance()
                    .build("/fd_user/padUserActivity")
                    .apply { withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) }
                    .navigation()
        }
    }

    private fun scrollToBottom() {
        // Called after the first page, after each received message and when the keyboard shows, so
        // the newest message is brought into view.
        chatRv.scrollToPosition(adapter.itemCount - 1)
    }

    private fun setupRecyclerView() {
        //chat fragment内置的layoutmanager
        layoutManager = LinearLayoutManager(context)
        // The list uses the fragment's own layoutManager field, so the scroll listener can read
        // findFirstVisibleItemPosition from it.
        chatRv.run {
            //用chat fragment的layoutManager
            layoutManager = this@ChatFragment.layoutManager
            // Touching the list raises the keyboard. Returning false lets the RecyclerView still
            // handle the touch and scroll.
            setOnTouchListener { _, _ ->
                sendContentTv.showKeyboard()
                false
            }
            addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            //滚动到顶部时，加载更多消息
                            val firstVisibilityItem = this@ChatFragment.layoutManager.findFirstVisibleItemPosition()
                            // When no row is visible, the position is -1
                            // (RecyclerView.NO_POSITION), which fails the == 0 check in
                            // loadMoreMessages.
                            loadMoreMessages(firstVisibilityItem)
                        }
                    }
            )
        }
    }

    private fun showConnectionErrorDialog() {
        // The dialog is shown only while the fragment is attached to an activity. Its positive
        // button logs out and routes to login; the negative button only closes it.
        activity?.let { activity ->
            showDialogView1aFromFragment(this) {
                setDialogTitle("连接异常")
                setContent("辅导连接异常(E9102)，暂时无法收发消息，不影响上课使用，可尝试重新登录")
                setPositiveButton("重新登录") {
                    navigateToLogin()
                }
                setNegativeButton("暂不处理")
            }.show()
        }
    }

    /**
     * When messageApi is present and hasMessages() is false, isMuted() picks the dialog: true
     * shows the kick-out dialog, false the connection-error dialog. When hasMessages() is true,
     * nothing is shown.
     */
    private fun handleConnectionState() {
        messageApi?.run {
            if (!hasMessages()) {
                if (isMuted()) {
                    showKickoutDialog()
                } else {
                    showConnectionErrorDialog()
                }
            }
        }
    }

    /**
     * Unlike the connection-error dialog, this one has no negative button.
     */
    private fun showKickoutDialog() {
        activity?.let { activity ->
            showDialogView1bFromFragment(this) {
                setDialogTitle("连接异常")
                setContent("其他设备登录了您的账号(E9103)，请重新登录")
                setPositiveButton("重新登录") {
                    navigateToLogin()
                }
            }.show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    /**
     * On error, sendImage calls sendFail, which closes this progress.
     */
    private fun showImageSendingProgress() {
        this.requireContext()
                .getString(R.string.iamge_sending)
                .run {
                    showProgress(this)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.messageApi = ARouter.getInstance().navigation(MessageApi::class.java)

        // The RecyclerView is set up before the adapter exists. This works because its listeners
        // only read adapter later, on touch or scroll.
        setupRecyclerView()

        initView(view)

        val chatData = LinkedList<MessageEntity>()
        // onClickRes is lateinit and is read here. It must be set before onViewCreated or inside
        // initView, or this line throws.
        adapter = ChatAdapter(chatData, onClickRes)
        adapter.bindToRecyclerView(chatRv)

        // Each shown message that is unread and not sent by the current account is marked read and
        // passed to presenter.sendMessage. The local flag stops a second report when the row shows
        // again.
        adapter.setOnMessageVisible {
            if (!it.readFlag && it.senderId != DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().account) {
                it.readFlag = true
                presenter.sendMessage(it)
            }
        }

        sendButton.setOnClickListener {
            // The check is true only when messageApi exists and hasMessages() returns false. A
            // null messageApi gives null, which is not equal to false, so the text is still sent.
            // On the dialog branch, the typed text is kept.
            if (messageApi?.hasMessages() == false) {
                handleConnectionState()
            } else {
                presenter.sendText(sendContentTv.text.toString().trim())
                BossLogCollector.instance.logEvent("wdxx_ltxq_fs_click")
                sendContentTv.setText("")
            }
        }

        optionToggle.setOnClickListener {
            sendContentTv.clearFocus()
            // Opening the option panel also raises the keyboard. Pressing the toggle again only
            // hides the panel.
            if (sendOptionGroup.visibility == View.GONE) {
                sendOptionGroup.visibility = View.VISIBLE
                sendContentTv.showKeyboard()
            } else {
                sendOptionGroup.visibility = View.GONE
            }
        }

        imageChooser = ImageChooser(this)
        // Restores the chooser path and type saved in onSaveInstanceState, so a camera or gallery
        // result that arrives after the fragment is rebuilt can still be read. Both keys must be
        // present.
        savedInstanceState?.let {
            if (it.containsKey("path_key") && it.containsKey("type_key")) {
                imageChooser!!.restorePath(it.getString("path_key"))
                imageChooser!!.restoreType(it.getInt("type_key"))
            }
        }
        galleryButton.setOnClickListener {
            openGallery()
        }
        cameraButton.setOnClickListener {
            openCamera()
        }

        // When the keyboard shows, the list jumps to the newest message. If the text field has
        // focus, the option panel is hidden. The watcher is released in onDestroyView.
        keyboardWatcher = KeyboardWatcher(activity, optionToggle, object : KeyboardWatcher.OnKeyboardToggleListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                scrollToBottom()
                if (sendContentTv.hasFocus()) {
                    sendOptionGroup.visibility = View.GONE
                }
            }

            override fun onKeyboardClosed() {
            }

        })

        // onStart comes before the first load. -1 is passed as the anchor time because no message
        // is shown yet.
        presenter.onStart()
        presenter.loadMessagesBefore(-1, 20)
    }

    /**
     * Stops the presenter and releases the keyboard watcher together with the view. Both were set
     * up in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onStop()
        this.hideFragmentKeyboard()
        keyboardWatcher.release()
    }

    override fun showMessages(list: List<MessageEntity>) {
        // Only the first page, which arrives while the list is empty, scrolls to the bottom; later
        // pages do not scroll.
        val shouldScrollToBottom = adapter.itemCount == 0
        // A page of at least 20 allows more paging. For example, 20 items keeps it on, and 7 items
        // ends it.
        hasMoreHistory = list.size >= 20
        // Each page is sorted oldest first and inserted above the rows already shown.
        adapter.addData(0, list.sortedWith(MessageTimeComparator))
        if (shouldScrollToBottom) {
            scrollToBottom()
        }
    }


    override fun receiverMessage(message: MessageEntity) {
        adapter.addData(message)
        scrollToBottom()
    }

    override fun showOtherNameAndAvatar(name: String, avatar: String) {
        nicknameCallback(name)
        adapter.setOtherAvatar(avatar)
    }

    override fun updateMessageReadStatus(readedList: List<String>) {
        adapter.updateReadStatus(readedList)
    }

    override fun updateMessageSuccess(item: MessageItem) {
        adapter.updateMessage(item)
    }

    /**
     * Shows a toast, then calls dismissProgress, which also clears loadingHistory.
     */
    override fun sendFail() {
        this.requireContext()
                .getString(R.string.send_fail)
                .run {
                    toast(this)
                }
        dismissProgress()
    }

    /**
     * Shows the count in a toast, then, 100 ms later, asks the adapter to show its unread tip by
     * posting to the RecyclerView.
     */
    open fun showUnReadCount(unReadCount: Int) {
        toast(" ^ $unReadCount 条新数据")
        chatRv.postDelayed(
                {
                    adapter.showUnreadTip()
                },
                100
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only results that ImageChooser recognizes as its pick requests and that returned
        // RESULT_OK. A null path sends nothing.
        if (ImageChooser.isPickRequest(requestCode)
                &&
                resultCode == Activity.RESULT_OK) {
            val path = imageChooser?.resultPath(requestCode, data)
            path?.let {
                sendImage(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the chooser state before calling super, so onViewCreated can restore it.
        imageChooser?.let { imageChooser ->
            outState.putInt("type_key", imageChooser.currentType())
            outState.putString("path_key", imageChooser.currentPath())
        }
        super.onSaveInstanceState(outState)
    }

    fun sendImage(path: String) {
        // Runs ImageSender.sendImage on an IO thread and delivers results on the main thread. Each
        // emitted value goes to presenter.sendImage; an error prints the stack trace and calls
        // sendFail. The subscription is added to compositeDisposable().
        showImageSendingProgress()
        ImageSender.sendImage(File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            sendFail()
                        },
                        onNext = {
                            presenter.sendImage(it)
                        }
                )
                .addTo(compositeDisposable())
    }

    /**
     * A hook for subclasses. It runs after the RecyclerView is set up and before the adapter is
     * created.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun initView(view: View) {

    }

    /**
     * Resource click handler passed to ChatAdapter in onViewCreated. It must be set before that
     * line runs.
     */
    lateinit var onClickRes: (ResourceItem) -> Unit

    companion object {
    }
}
