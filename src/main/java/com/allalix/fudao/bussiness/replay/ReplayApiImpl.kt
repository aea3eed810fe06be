package com.allalix.fudao.bussiness.replay

import android.content.Context
import android.support.v4.app.Fragment
import com.allalix.fudao.api.replay.ReplayApi
import com.dravotec.bussiness.phone.myplayback.PlaybackListFragment

/**
 * The replays tab's lists: the playbacks of the user's lessons of one type.
 */
class ReplayApiImpl : ReplayApi {

    override fun init(context: Context?) {
    }

    override fun createReplayFragment(serverType: Int): Fragment = PlaybackListFragment.newInstance(intArrayOf(serverType))
}
