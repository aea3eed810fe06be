package com.allalix.fudao.bussiness.ad

import com.allalix.fudao.bussiness.ad.intent.IntentHelpImpl

/**
 * What the ads share: the way an ad's target is opened.
 */
object AdConfigHelper {
    val intentHelp = IntentHelpImpl()
}
