/*
 * Gives the message tab its page: one MessageTabFragment, made the first time the tab asks for it
 * and reused after that.
 */
package com.allalix.fudao.bussiness.message

import android.content.Context
import android.util.AttributeSet
import com.allalix.fudao.bussiness.main.DefaultTab
import com.allalix.fudao.message.fragment.MessageTabFragment

/**
 * func:消息Tab，页面是联系人列表和聊天
 */
class MessageTab(
        context: Context,
        attributeSet: AttributeSet?
) : DefaultTab(context, attributeSet) {

    /**
     * The lazy delegate builds the fragment once, on the first read of fragment.
     */
    private val fragmentLazy = lazy {
        MessageTabFragment()
    }

    override val fragment: MessageTabFragment
        get() = fragmentLazy.value
}
