/*
 * Kodein type token that captures the api_v2 CapsuleEvaluationV2Service type for bindings and
 * lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v2.CapsuleEvaluationV2Service
import org.kodein.di.TypeReference

class CapsuleEvaluationV2ServiceToken : TypeReference<CapsuleEvaluationV2Service>()
