/*
 * Kodein type token that captures the OrderDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import org.kodein.di.TypeReference

class OrderDataSourceToken : TypeReference<OrderDataSource>()
