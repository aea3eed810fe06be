/*
 * Contract for a paged contacts screen whose view adds load-more and default-state behaviour and
 * can refresh a single contact.
 */
package com.allalix.fudao.message.contract

import com.allalix.base.DefaultView
import com.allalix.base.LoadMoreAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalContacts

interface ContactsContract {
    interface View : BaseView<Presenter>, LoadMoreAble<LocalContacts>, DefaultView {
        fun updatePersonInfo(localContacts: LocalContacts)
    }

    /**
     * onResume and onPause are separate from loading, so data requests come only from loadContacts
     * and loadMoreContacts.
     */
    interface Presenter : BasePresenter<View> {
        fun onResume()
        fun onPause()
        fun loadContacts()
        fun loadMoreContacts()
    }
}
