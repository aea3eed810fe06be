package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.CapsuleEvaluationService
import org.kodein.di.TypeReference

/**
 * This named subclass keeps CapsuleEvaluationService as a type argument despite erasure.
 */
class CapsuleEvaluationServiceToken : TypeReference<CapsuleEvaluationService>()
