/*
 * Wraps DataSource in a type token so Kodein can match the full generic type.
 */
package com.allalix.fudao.utils

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.TypeReference

class DataSourceTypeRef : TypeReference<DataSource>()
