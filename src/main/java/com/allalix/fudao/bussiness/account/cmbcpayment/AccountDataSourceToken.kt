package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import org.kodein.di.TypeReference

/**
 * Subclass of TypeReference fixed to AccountDataSource, with no members of its own.
 */
class AccountDataSourceToken : TypeReference<AccountDataSource>()
