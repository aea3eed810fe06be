/*
 * SmartPlanService survives erasure here, giving TT a concrete type for lookup.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.SmartPlanService
import org.kodein.di.TypeReference

class SmartPlanServiceType : TypeReference<SmartPlanService>()
