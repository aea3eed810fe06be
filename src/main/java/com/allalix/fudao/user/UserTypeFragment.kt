/*
 * A role-picker screen with the studentTv, teacherTv and parentTv views, which stand for codes 2,
 * 1 and 3. When the activity is created, it restores the highlighted view from
 * UserInfoCache.statusCode. Each tap logs an event through BossLogCollector, stores the new code
 * via updateTabSelection, and then calls gotoLogin on the host. The host is reached only between
 * onAttach and onDetach.
 */
package com.allalix.fudao.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class UserTypeFragment : BaseFragment() {

    /**
     * Null when the activity does not implement UsersNavigator or the fragment is detached; taps
     * then still update the cache but navigate nowhere.
     */
    private var navigator: UsersNavigator? = null
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view itself;
        // adjustUsersContentWidth then narrows the root on non-phone devices.
        return inflater.inflate(LayoutIds.userTypeLayout, container, false)?.also {
            it.adjustUsersContentWidth()
        }
    }

    /**
     * A code outside 1..3 selects no tab but is still written to userInfoCache; useTeacherUrl becomes
     * true only for code 1.
     */
    private fun updateTabSelection(statusCode: Int) {
        requireView().findViewById<View>(ViewIdRes.studentTv)?.isSelected = 2 == statusCode
        requireView().findViewById<View>(ViewIdRes.teacherTv)?.isSelected = 1 == statusCode
        requireView().findViewById<View>(ViewIdRes.parentTv)?.isSelected = 3 == statusCode
        userInfoCache.setLoginCount(statusCode)
        userInfoCache.useTeacherUrl = 1 == statusCode
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here because requireView() throws until onCreateView has returned a view; it also
        // writes the cached code back through setLoginCount.
        updateTabSelection(userInfoCache.statusCode)
        // The cache is written before gotoLogin, so the chosen code is already stored when
        // navigation starts.
        requireView().findViewById<View>(ViewIdRes.studentTv).onClick {
            BossLogCollector.instance.logEvent("dl_xzjs_wsxs_click")
            updateTabSelection(2)
            navigator?.gotoLogin()
        }
        requireView().findViewById<View>(ViewIdRes.teacherTv).onClick {
            BossLogCollector.instance.logEvent("dl_xzjs_wsls_click")
            updateTabSelection(1)
            navigator?.gotoLogin()
        }
        requireView().findViewById<View>(ViewIdRes.parentTv).onClick {
            BossLogCollector.instance.logEvent("dl_xzjs_wsjz_click")
            updateTabSelection(3)
            navigator?.gotoLogin()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = activity as? UsersNavigator
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }
}
