package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import org.kodein.di.w

/**
 * Subclass of w fixed to AccountDataSource, with no members of its own.
 */
class AccountDataSourceToken : w<AccountDataSource>()
