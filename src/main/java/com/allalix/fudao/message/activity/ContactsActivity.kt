/*
 * Shows the contacts list and opens a chat when a contact is picked. After a state restore the
 * existing ContactsFragment is reused, otherwise a new one is added. It then gets a new
 * ContactsPresenter and a click handler that starts ChatActivity.
 */
package com.allalix.fudao.message.activity

import com.alibaba.android.arouter.launcher.ARouter
import android.os.Bundle
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.message.MessageLayouts
import com.allalix.fudao.message.fragment.ContactsFragment
import com.allalix.fudao.message.presenter.ContactsPresenter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class ContactsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MessageLayouts.activityContacts)
        if (savedInstanceState != null) {
            ARouter.getInstance().navigation(FdClassApi::class.java).openClassDetail(this)
        }

        val fragmentId = MessageIds.fragmentContainer
        var fragment: ContactsFragment? = null
        // Reusing the restored fragment keeps a duplicate from being added on top of it.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(fragmentId) as ContactsFragment?
        }
        if (fragment == null) {
            fragment = ContactsFragment()
            addFragment(fragment, fragmentId)
        }
        val contactsFragment: ContactsFragment = fragment
        // Set on every creation, because a recreated fragment does not keep its presenter or click
        // handler.
        contactsFragment.presenter = ContactsPresenter(contactsFragment)

        // The handler passes username and then realname, the same order ChatActivity.start
        // expects.
        contactsFragment.onItemClick = { username, realname ->
            ChatActivity.start(this, username, realname)
        }
    }
}
