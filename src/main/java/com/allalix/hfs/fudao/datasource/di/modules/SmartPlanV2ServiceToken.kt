/*
 * Kodein type token that captures the api_v2 SmartPlanV2Service type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v2.SmartPlanV2Service
import org.kodein.di.TypeReference

class SmartPlanV2ServiceToken : TypeReference<SmartPlanV2Service>()
