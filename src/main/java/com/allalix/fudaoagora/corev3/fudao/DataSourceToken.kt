package com.allalix.fudaoagora.corev3.fudao

import com.allalix.hfs.fudao.datasource.DataSource

import org.kodein.di.TypeReference

/**
 * This concrete subclass fixes the type argument of TypeReference to DataSource.
 */
class DataSourceToken : TypeReference<DataSource>()
