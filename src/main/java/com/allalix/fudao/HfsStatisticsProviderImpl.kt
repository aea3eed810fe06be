/*
 * Implements HfsStatisticsProvider with empty bodies, so reported events and init calls have no
 * effect.
 */
package com.allalix.fudao

import android.content.Context
import com.allalix.fudao.api.hfs4p.HfsStatisticsProvider

class HfsStatisticsProviderImpl : HfsStatisticsProvider {
    override fun reportEvent(key: String) {
    }

    override fun init(context: Context) {
    }
}
