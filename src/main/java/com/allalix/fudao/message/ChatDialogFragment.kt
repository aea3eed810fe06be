/*
 * Shows a chat inside a dialog. The name at the top starts as displayName and is then replaced by
 * any nickname the embedded TabletChatFragment reports, while the chat fragment gets a
 * ChatPresenter built from username.
 */
package com.allalix.fudao.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.message.fragment.TabletChatFragment
import com.allalix.fudao.message.presenter.ChatPresenter
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudaoutil.extensions.addChildFragment

class ChatDialogFragment : BaseDialogFragment() {
  lateinit var username: String

  lateinit var displayName: String

  private fun showName(it: String) {
    // The view is null before it is created or after it is destroyed, and then the call does
    // nothing.
    view?.findViewById<TextView>(R.id.nameTv)?.text = it
  }

  override fun getContentViewId(): Int {
    return R.layout.fragment_chat_dailog
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, so username and displayName are set before any later
    // lifecycle step reads them; onViewCreated reads both.
    ARouter.getInstance().inject(this)
    super.onCreate(savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showName(displayName)
    val containerId = R.id.chatContainer
    // After a restore, the child fragment manager already holds the chat fragment in the
    // container, so it is looked up rather than added again; a fresh start creates and adds one.
    // The presenter and nickname callback are set again in both cases.
    val fragment = savedInstanceState?.let {
      childFragmentManager.findFragmentById(containerId) as TabletChatFragment?
    } ?: TabletChatFragment().apply {
      this@ChatDialogFragment.addChildFragment(this, containerId)
    }
    fragment.presenter = ChatPresenter(username, fragment)
    fragment.setNicknameCallback { showName(it) }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
