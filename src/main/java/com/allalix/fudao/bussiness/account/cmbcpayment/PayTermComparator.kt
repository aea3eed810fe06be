/*
 * Orders items by payTerm, ascending. Each item must be a PayFragmentData, or the cast throws
 * ClassCastException.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayFragmentData
import java.util.Comparator

class PayTermComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as PayFragmentData).payTerm, (b as PayFragmentData).payTerm)
}
