/*
 * Kodein type token that captures the KbpDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.KbpDataSource
import org.kodein.di.TypeReference

class KbpDataSourceToken : TypeReference<KbpDataSource>()
