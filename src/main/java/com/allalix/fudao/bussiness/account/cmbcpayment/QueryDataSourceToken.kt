package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.w

/**
 * Subclass of w fixed to DataSource, with no members of its own.
 */
class QueryDataSourceToken : w<DataSource>()
