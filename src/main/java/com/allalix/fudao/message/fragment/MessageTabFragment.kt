/*
 * Builds the tablet message tab as two panes: a contacts list in one container and, after a tap,
 * that contact's chat in the other. The contacts fragment gets PAD, its presenter and its click
 * handler before it is added, because it reads them when its view is created.
 */
package com.allalix.fudao.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.message.MessageLayouts
import com.allalix.fudao.message.presenter.ChatPresenter
import com.allalix.fudao.message.presenter.ContactsPresenter
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.Device

class MessageTabFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(MessageLayouts.fragmentMessageTab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commitNowAllowingStateLoss runs the add at once and does not throw if the state has
        // already been saved.
        childFragmentManager.beginTransaction().apply {
            add(MessageIds.contactsContainer, ContactsFragment().apply {
                device = Device.PAD
                presenter = ContactsPresenter(this)
                onItemClick = { username, _ ->
                    showChat(username)
                }
            })
        }.commitNowAllowingStateLoss()
    }

    private fun showChat(id: String) {
        childFragmentManager.beginTransaction().apply {
            val fragment = TabletChatFragment()
            fragment.presenter = ChatPresenter(id, fragment)
            // replace removes the previous chat, so only the last tapped contact's chat stays; the
            // tapped display name is not used.
            replace(MessageIds.chatDetailContainer, fragment)
        }.commitNowAllowingStateLoss()
    }

}
