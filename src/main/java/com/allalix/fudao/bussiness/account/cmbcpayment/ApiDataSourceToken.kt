package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.TypeReference

/**
 * Subclass of TypeReference fixed to DataSource, with no members of its own.
 */
class ApiDataSourceToken : TypeReference<DataSource>()
