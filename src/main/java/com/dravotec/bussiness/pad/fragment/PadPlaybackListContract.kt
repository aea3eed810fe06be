package com.dravotec.bussiness.pad.fragment

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem

/**
 * The playbacks of the user's lessons of some types, newest first, paged.
 */
interface PadPlaybackListContract {

    interface View : BaseView<Presenter>, LoadRefreshListView<PlaybackItem>

    interface Presenter : LoadRefreshPresenter<PlaybackItem, View>
}
