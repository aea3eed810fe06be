/*
 * Kodein type token that captures the AdDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import org.kodein.di.TypeReference

class AdDataSourceToken : TypeReference<AdDataSource>()
