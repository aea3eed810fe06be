/*
 * Kodein type token that captures the OrderRefundDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import org.kodein.di.TypeReference

class OrderRefundDataSourceToken : TypeReference<OrderRefundDataSource>()
