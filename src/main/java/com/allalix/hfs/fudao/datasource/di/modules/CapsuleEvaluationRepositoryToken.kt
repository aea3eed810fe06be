/*
 * Kodein type token that captures the CapsuleEvaluationRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.CapsuleEvaluationRepository
import org.kodein.di.TypeReference

class CapsuleEvaluationRepositoryToken : TypeReference<CapsuleEvaluationRepository>()
