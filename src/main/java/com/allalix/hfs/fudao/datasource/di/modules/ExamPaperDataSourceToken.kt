/*
 * Kodein type token that captures the ExamPaperDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.ExamPaperDataSource
import org.kodein.di.TypeReference

class ExamPaperDataSourceToken : TypeReference<ExamPaperDataSource>()
