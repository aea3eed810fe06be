/*
 * TypeReference fixed to DataSource, whose instance PayButtonClickListener passes when obtaining
 * its DataSource.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.TypeReference

class PaymentStatusDataSourceToken : TypeReference<DataSource>()
