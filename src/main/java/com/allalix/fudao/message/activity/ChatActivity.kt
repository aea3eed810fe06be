/*
 * Hosts a one-to-one chat screen for the user named in the launching intent. ARouter fills
 * username and realname from the extras that createIntent writes. The title shows the real name,
 * or the username when the real name is empty. A ChatFragment is reused or created in the
 * container, then gets a new ChatPresenter and callbacks that update the title and open a resource
 * preview route.
 */
package com.allalix.fudao.message.activity

import com.alibaba.android.arouter.launcher.ARouter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.message.MessageLayouts
import com.allalix.fudao.message.fragment.ChatFragment
import com.allalix.fudao.message.presenter.ChatPresenter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.yxdnaui.YxTitleBar1b

class ChatActivity : BaseActivity() {
    @Autowired
    @JvmField
    var realname = ""

    @Autowired
    @JvmField
    var username = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MessageLayouts.activityChat)
        // Injection must come before the reads below. It copies the extras into the @Autowired
        // fields with the same names.
        ARouter.getInstance().inject(this)
        if (savedInstanceState != null) {
            ARouter.getInstance().navigation(FdClassApi::class.java).openClassDetail(this)
        }
        // injected extras may be missing
        realname = realname ?: ""
        username = username ?: ""
        // Example: an empty realname with username "a1" gives the title "a1".
        updateTitle(if (realname.isNullOrEmpty()) username else realname)
        val fragmentId = MessageIds.fragmentContainer
        var fragment: ChatFragment? = null
        // After a restore the fragment manager has already recreated the fragment, so reusing it
        // avoids stacking a second one in the container.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(fragmentId) as ChatFragment?
        }
        if (fragment == null) {
            fragment = ChatFragment()
            addFragment(fragment, fragmentId)
        }
        val chatFragment: ChatFragment = fragment
        // Assigned on every creation, because a recreated fragment instance carries none of these
        // fields over.
        chatFragment.presenter = ChatPresenter(username, chatFragment)
        chatFragment.nicknameCallback = {
            updateTitle(it)
        }
        // The clicked item is passed to the preview route as the serializable extra
        // "resourceItem".
        chatFragment.onClickRes = {
            val routerPostCard = ARouter.getInstance().build("/fd_resource/previewActivity")
            routerPostCard.withSerializable("resourceItem", it)
            routerPostCard.navigation()
        }
    }

    companion object {
        fun createIntent(context: Context, username: String, realname: String): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("username", username)
            intent.putExtra("realname", realname)
            return intent
        }

        fun start(context: Context, username: String, realname: String) {
            context.startActivity(createIntent(context, username, realname))
        }
    }

    private fun updateTitle(titleText: String) {
        findViewById<YxTitleBar1b>(MessageIds.titleBar).titleView.text = titleText
    }
}
