/*
 * Kodein type token that captures the PractiseRecordDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.PractiseRecordDataSource
import org.kodein.di.TypeReference

class PractiseRecordDataSourceToken : TypeReference<PractiseRecordDataSource>()
