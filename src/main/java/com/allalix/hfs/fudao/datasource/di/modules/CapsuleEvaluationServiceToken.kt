package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.CapsuleEvaluationService
import org.kodein.di.TypeReference

/**
 * This is a concrete subclass, so CapsuleEvaluationService stays recorded in its superclass
 * signature despite erasure.
 */
class CapsuleEvaluationServiceToken : TypeReference<CapsuleEvaluationService>()
