/*
 * Lets the user choose an identity: teacher, student or parent. When the activity is created, the
 * type stored in UserInfoCache highlights the matching view. Each tap logs an event, writes the
 * new type and the teacher flag to the cache, and then asks the host activity to open login. The
 * navigator is bound in onAttach and cleared in onDetach, so navigation happens only while the
 * host implements UsersNavigator.
 */
package com.allalix.fudao.bussiness.users

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.user.UserLayouts
import com.allalix.fudao.user.UsersNavigator
import com.allalix.fudao.user.setupUsersUi
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import kotlinx.android.synthetic.main.fragment_account_type.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 选身份
 */
class UserTypeFragment : BaseFragment() {

    // 1：老师，2：学生，3：家长
    private fun selectUserType(userType: Int) {
        // Codes 1, 2 and 3 each select one view. Any other code leaves all three unselected, but
        // it is still written to the cache.
        studentTv?.isSelected = userType == 2
        teacherTv?.isSelected = userType == 1
        parentTv?.isSelected = userType == 3
        userInfoCache.setUserType(userType)
        userInfoCache.setIsTeacher(userType == 1)
    }

    /**
     * This is resolved from the Kodein container when the fragment object is built, before any
     * lifecycle callback runs.
     */
    private val userInfoCache: UserInfoCache = DataSourceDi.kodein().direct.instance()

    private var navigator: UsersNavigator? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The highlight is restored from the cache before the click listeners are set.
        selectUserType(userInfoCache.getUserType())

        studentTv.onClick {
            BossLogCollector.logEvent("dl_xzjs_wsxs_click")
            selectUserType(2)
            navigator?.gotoLogin()
        }

        teacherTv.onClick {
            BossLogCollector.logEvent("dl_xzjs_wsls_click")
            selectUserType(1)
            navigator?.gotoLogin()
        }

        parentTv.onClick {
            BossLogCollector.logEvent("dl_xzjs_wsjz_click")
            selectUserType(3)
            navigator?.gotoLogin()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(UserLayouts.fragment_account_type, container, false)
        rootView?.setupUsersUi()
        return rootView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The checked cast leaves navigator null when the host is not a UsersNavigator; the taps
        // then only update the selection and the cache.
        navigator = activity as? UsersNavigator
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
