/*
 * Its superclass signature carries PriceConfigService through erasure, so TT can resolve it.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.PriceConfigService
import org.kodein.di.TypeReference

class PriceConfigServiceType : TypeReference<PriceConfigService>()
