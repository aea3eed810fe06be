/*
 * Shows one chat inside a dialog. ARouter fills username and displayName first, and the title
 * shows displayName. A TabletChatFragment in the chat container then gets a ChatPresenter for
 * username, and its nickname callback can later replace the title.
 */
package com.allalix.fudao.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.message.MessageLayouts
import com.allalix.fudao.message.presenter.ChatPresenter
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudaoutil.extensions.addChildFragment

/**
 * 平板端对话界面。以DialogFragment的形式实现
 */
class ChatDialogFragment : BaseDialogFragment() {
    public lateinit var username: String

    public lateinit var displayName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because onViewCreated reads the lateinit fields, and reading
        // them unset throws.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getContentViewId() = MessageLayouts.fragmentChatDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle(displayName)
        val id = MessageIds.chatContainer
        // After recreation, the child fragment manager has already restored the chat fragment, so
        // it is reused rather than added a second time.
        val fragment = savedInstanceState?.let {
            childFragmentManager.findFragmentById(id) as TabletChatFragment?
        }
            ?: TabletChatFragment().let {
                addChildFragment(it, id)
                it
            }
        // The presenter and callback are assigned on every view creation, whether the chat
        // fragment is new or restored.
        fragment.presenter = ChatPresenter(username, fragment)
        fragment.nicknameCallback = {
            showTitle(it)
        }
    }

    private fun showTitle(string: String) {
        view?.findViewById<TextView>(MessageIds.titleText)?.text = string
    }
}
