/*
 * Kodein type token that captures the EvaluationDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.EvaluationDataSource
import org.kodein.di.TypeReference

class EvaluationDataSourceToken : TypeReference<EvaluationDataSource>()
