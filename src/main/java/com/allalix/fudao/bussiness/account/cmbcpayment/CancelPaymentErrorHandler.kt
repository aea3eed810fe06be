/*
 * Error callback that passes any throwable to AppLogger.d and does nothing else.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import app.log.AppLogger

internal object CancelPaymentErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(p1: Throwable) {
    AppLogger.d(p1)
  }

}
