/*
 * Opens the message module's chat screen through an ARouter path, passing the username and display
 * name as string extras.
 */
package com.allalix.fudao.bussiness.message

import com.alibaba.android.arouter.launcher.ARouter

class ChatHelper {

    /** Opens the chat with the user [username], titled [realname]. */
    fun startChat(username: String, realname: String) {
        ARouter.getInstance().build("/fd_message/chatActivity")
                .withString("username", username)
                .withString("realname", realname)
                .navigation()
    }

    companion object {
        /**
         * Built on first access under a lock, so every caller shares one ChatHelper.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatHelper()
        }
    }
}
