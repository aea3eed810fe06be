/*
 * Turns the checked radio button in the environment group into an ENV value and applies it through
 * NetConfig. Ids other than the three known buttons become null and change nothing.
 */
package com.allalix.fudao.user.test

import android.widget.RadioGroup
import com.allalix.fudao.user.UserIds
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV

internal object EnvCheckListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (getENV(checkedId)) {
            ENV.PRERELEASE -> {
                NetConfig.setEnv(ENV.PRERELEASE)
            }
            ENV.TEST -> {
                NetConfig.setEnv(ENV.TEST)
            }
            ENV.RELEASE -> {
                NetConfig.setEnv(ENV.RELEASE)
            }
            // Any other id leaves the environment unchanged.
            null -> {
            }
        }
    }


    /**
     * Returns null for any id other than testRb, releaseRb and preReleaseRb, including the -1 a
     * RadioGroup reports when its check is cleared.
     */
    private fun getENV(checkId: Int): ENV? {
        return when (checkId) {
            UserIds.testRb -> {
                ENV.TEST
            }
            UserIds.releaseRb -> {
                ENV.RELEASE
            }
            UserIds.preReleaseRb -> ENV.PRERELEASE
            else -> null
        }
    }
}
