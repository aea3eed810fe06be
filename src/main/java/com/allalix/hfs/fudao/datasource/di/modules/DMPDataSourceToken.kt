/*
 * Kodein type token that captures the DMPDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.DMPDataSource
import org.kodein.di.TypeReference

class DMPDataSourceToken : TypeReference<DMPDataSource>()
