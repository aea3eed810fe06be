package com.allalix.fudaoagora.corev3.fudao

import com.allalix.hfs.fudao.datasource.DataSource

import org.kodein.di.w

/**
 * This concrete subclass fixes the type argument of w to DataSource.
 */
class DataSourceToken : w<DataSource>()
