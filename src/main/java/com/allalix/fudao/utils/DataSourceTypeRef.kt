package com.allalix.fudao.utils

import com.allalix.hfs.fudao.datasource.DataSource
import org.kodein.di.w

/**
 * Passed to TypesKt.d in showPop to look up the DataSource.
 */
class DataSourceTypeRef : w<DataSource>()
