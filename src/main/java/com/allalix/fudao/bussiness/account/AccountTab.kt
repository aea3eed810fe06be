/*
 * A tab whose page depends on the cached VIP flag: VIP users get the teacher account screen, and
 * others get the student account fragment supplied by the tuition service.
 */
package com.allalix.fudao.bussiness.account

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import com.vellevia.R
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.bussiness.main.DefaultTab
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AccountTab(context: Context, attrs: AttributeSet?) : DefaultTab(context, attrs) {
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    }

    /**
     * The delegate is lazy, so the choice is made once on first access, and a later change of the
     * VIP flag does not swap the fragment; the null-safe service call still ends in a non-null
     * Fragment through fragmentOrEmpty.
     */
    override val fragment: Fragment by lazy {
        if (userInfoCache.isVip) {
            TeacherAccountFragment()
        } else {
            val tuitionApi = getService(TuitionApi::class.java)
            tuitionApi?.newStudentAccountFragment(R.id.rightContainer, false, false).fragmentOrEmpty()
        }
    }

    override fun reset() {
        // Queries the VIP flag; the result is not used.
        userInfoCache.isVip
    }

}
