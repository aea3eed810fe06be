/*
 * Kodein type token that captures the AccountDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import org.kodein.di.TypeReference

class AccountDataSourceToken : TypeReference<AccountDataSource>()
