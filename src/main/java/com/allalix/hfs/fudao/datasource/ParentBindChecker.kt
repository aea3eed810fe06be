package com.allalix.hfs.fudao.datasource

import android.content.Context
import android.widget.Toast
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsUserTypeDef
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A parent acts for a bound child; until one is bound, what needs the child is refused.
 */
object ParentBindChecker {
    /** True when the user may go on; a parent without a bound child is shown [message] instead. */
    fun checkBind(context: Context, message: String): Boolean {
        val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
        if (userInfoCache.userType == HfsUserTypeDef.PARENT && !userInfoCache.isBound) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
