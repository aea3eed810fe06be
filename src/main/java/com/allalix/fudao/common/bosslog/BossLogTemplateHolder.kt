/*
 * Supplies the field values for the common log template. An anonymous BaseLogTemplate reads user
 * fields (account, token, user type, login state) from UserInfoCache and device and channel fields
 * from DefaultBaseLogTemplate. It reads the version from PackageManager and takes the app id from
 * the constructor. Its getters query these sources on every call instead of storing values, so the
 * template reports changes in them. Accessors expose the template and its backing objects.
 */
package com.allalix.fudao.common.bosslog

import android.content.Context
import android.content.pm.PackageInfo
import com.allalix.commonlog.template.BaseLogTemplate
import com.allalix.commonlog.template.DefaultBaseLogTemplate
import com.allalix.commonlog.util.DeviceInfo
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class BossLogTemplateHolder(context: Context, appId: String) {
    private val dataSource = DefaultBaseLogTemplate(context)
    /**
     * Both DI lookups run when the holder is constructed, so the Kodein module must already hold
     * these bindings by then.
     */
    private val userInfoCache = DataSourceKodeinHolder.module.direct
            .instance<UserInfoCache>()

    private val userRepository = DataSourceKodeinHolder.module.direct.instance<DataSource>()
    /**
     * Each getter delegates on every call, so a template handed out once still reflects later
     * logins, logouts or token changes.
     */
    private val baseLogTemplate = object : BaseLogTemplate {
        override fun getAppVersion(): String {
            return getVersionName(context)
        }

        override fun getAccount(): String {
            return userInfoCache.account
        }

        override fun getChannel(): String {
            return dataSource.channel
        }

        override fun getStatusFlag(): String {
            return dataSource.statusFlag
        }

        override fun getExtra(): String {
            return dataSource.extra
        }

        override fun getOsVersion(): String {
            return dataSource.osVersion
        }

        override fun getModel(): String {
            return dataSource.model
        }

        override fun getDeviceType(): String {
            return dataSource.deviceType
        }

        override fun getBrand(): String {
            return dataSource.brand
        }

        override fun getOsName(): String {
            return dataSource.osName
        }

        // While no user is logged in, the device id is withheld and an empty string is returned.
        override fun getDeviceId(): String {
            return if (userInfoCache.isLoggedIn) {
                DeviceInfo.getDeviceId(context)
            } else {
                ""
            }
        }

        override fun getIdentity(): String {
            // A null user type maps to an empty string.
            return userInfoCache.userType?.toString() ?: ""
        }

        override fun getToken(): String {
            return userInfoCache.token
        }

        override fun getAppId(): String {
            return appId
        }

        override fun getEnabled(): Boolean? {
            return dataSource.enabled
        }

        override fun getDebugFlag(): String {
            return dataSource.debugFlag
        }

        // Queries PackageManager on each call with flags 0; nothing is cached.
        private fun getVersionName(context: Context): String {
            val packInfo: PackageInfo
            try {
                // 获取packagemanager的实例
                val packageManager = context.packageManager
                packInfo = packageManager.getPackageInfo(context.packageName, 0)
                // A null versionName and any lookup failure, such as the package not being found,
                // both yield "NaN".
                return packInfo.versionName ?: "NaN"
            } catch (e: Exception) {
                e.printStackTrace()
                return "NaN"
            }
        }
    }


    /**
     * Returns the DataSource resolved from DI, not the dataSource field; that field is the
     * DefaultBaseLogTemplate returned by getCommonLogTemplate.
     */
    fun getDataSource(): DataSource {
        return userRepository
    }

    fun getBaseLogTemplate(): BaseLogTemplate {
        return baseLogTemplate
    }

    fun getCommonLogTemplate(): DefaultBaseLogTemplate {
        return dataSource
    }

    fun getUserInfoCache(): UserInfoCache {
        return userInfoCache
    }
}
